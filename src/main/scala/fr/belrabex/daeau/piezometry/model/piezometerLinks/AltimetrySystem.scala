/*
 * Holds one altimetry system of a piezometer and the Anorm parser that builds it from a result
 * row. Every field but idPiezo is optional, since the parser reads those columns as nullable.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import anorm.{RowParser, ~}
import anorm.SqlParser._
import org.joda.time.DateTime

case class AltimetrySystem(idPiezo: Int,
                           natureCode: Option[Int],
                           startDate: Option[DateTime],
                           endDate: Option[DateTime],
                           altitude: Option[Double],
                           altimetrySystem: Option[Int],
                           productionMode: Option[Int],
                           comment: Option[String])

object AltimetrySystem {
  // Columns are read by position, in the order of systemes_altimetriques
  implicit val parser: RowParser[AltimetrySystem] = {
    // Anorm counts positions from 1; a null piezometer id makes parsing fail, while a null in any
    // Option column becomes None. natureCode, altimetrySystem and productionMode share a type, so
    // swapping their columns would misread them without an error.
    get[Int](1) ~
      get[Option[Int]](2) ~
      get[Option[DateTime]](3) ~
      get[Option[DateTime]](4) ~
      get[Option[Double]](5) ~
      get[Option[Int]](6) ~
      get[Option[Int]](7) ~
      get[Option[String]](8) map {
      case idPiezo ~ natureCode ~ startDate ~ endDate ~ altitude ~ altimetrySystem ~ productionMode ~ comment =>
        AltimetrySystem(idPiezo, natureCode, startDate, endDate, altitude, altimetrySystem, productionMode, comment)
    }
  }
}
