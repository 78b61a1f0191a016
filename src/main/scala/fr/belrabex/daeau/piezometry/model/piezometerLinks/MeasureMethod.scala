/*
 * Holds one piezometer's measurement setup over an optional date range and converts it to and from
 * JSON and SQL rows. The companion's implicit JSON format and row parser are found wherever a
 * MeasureMethod is serialized or read from a query result.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import ai.x.play.json.Jsonx
import anorm.{SqlParser, RowParser, ~}
import org.joda.time.DateTime
import play.api.libs.json.Format

/**
 * Only piezoId is required; every other field is an Option, so null columns or absent JSON keys
 * become None.
 */
case class MeasureMethod(piezoId: Int,
                             startDate: Option[DateTime],
                             endDate: Option[DateTime],
                             method: Option[Int],
                             periodicity: Option[Int],
                             comment: Option[String],
                             groundWaterDepth: Option[Double],
                             measureOffset: Option[Double],
                             sensorDepth: Option[Double],
                             noSerie: Option[String],
                             internalDiameter: Option[String],
                             externalDiameter: Option[String])

object MeasureMethod{
  /**
   * The format is derived from the case class fields, so JSON keys match the field names.
   */
  implicit val format: Format[MeasureMethod] = Jsonx.formatCaseClass[MeasureMethod]

  implicit val parser: RowParser[MeasureMethod] = {
    // Columns are read by 1-based position, not by name, so the query must select them in exactly
    // this order; a null first column fails the parse.
    SqlParser.get[Int](1) ~
      SqlParser.get[Option[DateTime]](2) ~
      SqlParser.get[Option[DateTime]](3) ~
      SqlParser.get[Option[Int]](4) ~
      SqlParser.get[Option[Int]](5) ~
      SqlParser.get[Option[String]](6) ~
      SqlParser.get[Option[Double]](7) ~
      SqlParser.get[Option[Double]](8) ~
      SqlParser.get[Option[Double]](9) ~
      SqlParser.get[Option[String]](10) ~
      SqlParser.get[Option[String]](11) ~
      SqlParser.get[Option[String]](12) map {
      // The pattern unpacks the left-nested ~ chain in the same order as the columns.
      case piezoId ~ startDate ~ endDate ~ method ~ periodicity ~ comment ~ groundWaterDepth ~ measureOffset ~ sensorDepth ~ noSerie ~ internalDiameter ~ externalDiameter =>
        MeasureMethod(piezoId, startDate, endDate, method, periodicity, comment, groundWaterDepth, measureOffset, sensorDepth, noSerie, internalDiameter, externalDiameter)
    }
  }
}
