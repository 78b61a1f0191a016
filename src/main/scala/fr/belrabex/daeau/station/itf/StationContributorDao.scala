/*
 * Contract for station contributor links, read per piezometer or hydrometric station, with Guice
 * binding it to AnormStationContributorLinkDao.
 */
package fr.belrabex.daeau.station.itf

import java.sql.Connection

import com.google.inject.ImplementedBy
import fr.belrabex.daeau.piezometry.model.piezometerLinks.StationContributorLink
import fr.belrabex.station.anorm.AnormStationContributorLinkDao

@ImplementedBy(classOf[AnormStationContributorLinkDao])
trait StationContributorDao {
  def getAllLinksPiezo(): Seq[StationContributorLink]
  def findPiezoLink(idStation: Double): Seq[StationContributorLink]
  def getAllLinksHydro(): Seq[StationContributorLink]
  def findHydroLinks(idStation: Double): Seq[StationContributorLink]
  /**
   * Runs on the caller's connection, so replacement shares its transaction.
   */
  def setContributorLinks(idPiezo: Int, contributors: Seq[StationContributorLink])(implicit c: Connection): Int
}
