/*
 * Models a station threshold with its value, display colour and stroke, an overrun flag, one flag
 * per calendar month and a data type, and parses it from any of the three threshold tables. Every
 * field is optional, so each nullable column reads as None instead of failing. The piezometric,
 * hydrometric and pluviometric parsers are a single value, so the tables must keep one column
 * layout.
 */
package fr.belrabex.daeau.station.threshold

import anorm.{RowParser, ~}
import anorm.SqlParser._

/**
 * thresholdCode and stationCode are set by the DAO on update and only read back.
 */
case class StationThreshold(thresholdCode: Option[Int],
                            stationCode: Option[String],
                            name: Option[String],
                            value: Option[Double],
                            color: Option[String],
                            stroke: Option[Int],
                            isOverrunThreshold: Option[Boolean],
                            month01: Option[Boolean],
                            month02: Option[Boolean],
                            month03: Option[Boolean],
                            month04: Option[Boolean],
                            month05: Option[Boolean],
                            month06: Option[Boolean],
                            month07: Option[Boolean],
                            month08: Option[Boolean],
                            month09: Option[Boolean],
                            month10: Option[Boolean],
                            month11: Option[Boolean],
                            month12: Option[Boolean],
                            dataType: Option[String])

object StationThreshold {
  // The three threshold tables share one layout, read by position: codeseuil, station code,
  // titre, valeur, couleur, trait, seuildepassement, mois_01 to mois_12, type
  val piezoParser: RowParser[StationThreshold] = {
    // Twenty columns in all: the month flags fill positions 8 to 19, so month01 comes from column
    // 8 and month12 from column 19, and dataType sits last at 20.
    get[Option[Int]](1) ~
      get[Option[String]](2) ~
      get[Option[String]](3) ~
      get[Option[Double]](4) ~
      get[Option[String]](5) ~
      get[Option[Int]](6) ~
      get[Option[Boolean]](7) ~
      get[Option[Boolean]](8) ~
      get[Option[Boolean]](9) ~
      get[Option[Boolean]](10) ~
      get[Option[Boolean]](11) ~
      get[Option[Boolean]](12) ~
      get[Option[Boolean]](13) ~
      get[Option[Boolean]](14) ~
      get[Option[Boolean]](15) ~
      get[Option[Boolean]](16) ~
      get[Option[Boolean]](17) ~
      get[Option[Boolean]](18) ~
      get[Option[Boolean]](19) ~
      get[Option[String]](20) map {
      // The names must follow the order of the gets above; all thirteen Boolean columns share one
      // type, so a swap here still compiles and mislabels months.
      case thresholdCode ~ stationCode ~ name ~ value ~ color ~ stroke ~ isOverrunThreshold ~ month01 ~ month02 ~
        month03 ~ month04 ~ month05 ~ month06 ~ month07 ~ month08 ~ month09 ~ month10 ~ month11 ~ month12 ~ dataType =>
        StationThreshold(thresholdCode, stationCode, name, value, color, stroke, isOverrunThreshold, month01, month02,
          month03, month04, month05, month06, month07, month08, month09, month10, month11, month12, dataType)
    }
  }

  /**
   * Aliases of piezoParser, so any column change to one threshold table must be made to all three.
   */
  val hydroParser: RowParser[StationThreshold] = piezoParser

  val pluvioParser: RowParser[StationThreshold] = piezoParser
}
