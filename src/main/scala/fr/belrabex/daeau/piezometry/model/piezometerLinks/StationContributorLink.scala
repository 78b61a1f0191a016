/*
 * Models a contributor's link to a station with optional validity dates, internal reference, type
 * and contact, and parses it by position from a row of either link table. The two parsers are one
 * and the same value.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import anorm.{RowParser, ~}
import anorm.SqlParser._
import org.joda.time.DateTime

case class StationContributorLink(idStation: Int,
                                  idContributor: Int,
                                  startDate: Option[DateTime],
                                  endDate: Option[DateTime],
                                  internalReference: Option[String],
                                  contributorType: Option[Int],
                                  contactCode: Option[Int])

object StationContributorLink {
  // lien_piezo_intervenants and lien_hydro_intervenants share one layout, read by position
  val piezoParser: RowParser[StationContributorLink] = {
    // Both ids are read as non-null, so a row with a null station or contributor id fails to parse
    // instead of yielding a link.
    get[Int](1) ~
      get[Int](2) ~
      get[Option[DateTime]](3) ~
      get[Option[DateTime]](4) ~
      get[Option[String]](5) ~
      get[Option[Int]](6) ~
      get[Option[Int]](7) map {
      case idStation ~ idContributor ~ startDate ~ endDate ~ internalReference ~ contributorType ~ contactCode =>
        StationContributorLink(idStation, idContributor, startDate, endDate, internalReference, contributorType, contactCode)
    }
  }

  /**
   * An alias of piezoParser, so lien_hydro_intervenants must keep exactly the same column order as
   * the piezometer table.
   */
  val hydroParser: RowParser[StationContributorLink] = piezoParser
}
