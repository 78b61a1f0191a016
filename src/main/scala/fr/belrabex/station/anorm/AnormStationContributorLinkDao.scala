/*
 * Reads and rewrites station contributor links with Anorm SQL. Reads borrow a pooled connection
 * and map rows with the parser for their table. Writes use the caller's connection and touch only
 * piezometer links.
 */
package fr.belrabex.station.anorm

import javax.inject.Inject

import anorm._
import fr.belrabex.daeau.piezometry.model.piezometerLinks.StationContributorLink
import fr.belrabex.daeau.station.itf.StationContributorDao
import play.api.db.Database

import java.sql.Connection
/**
 * Guice injects the implicit Database; withConnection releases each borrowed connection after its
 * query.
 */
class AnormStationContributorLinkDao  @Inject()()(implicit database: Database) extends StationContributorDao {

  override def getAllLinksPiezo(): Seq[StationContributorLink] = {
    database.withConnection { implicit c =>
      SQL"""SELECT * FROM lien_piezo_intervenants""".as(StationContributorLink.piezoParser.*)
    }
  }

  override def getAllLinksHydro(): Seq[StationContributorLink] = {
    database.withConnection { implicit c =>
      SQL"""SELECT * FROM lien_hydro_intervenants""".as(StationContributorLink.hydroParser.*)
    }
  }

  override def findPiezoLink(idStation: Double) : Seq[StationContributorLink] = {
    database.withConnection { implicit c =>
      SQL"""SELECT * FROM lien_piezo_intervenants WHERE codepiezometre = $idStation""".as(StationContributorLink.piezoParser.*)
    }
  }

  override def findHydroLinks(idStation: Double) : Seq[StationContributorLink] = {
    database.withConnection { implicit c =>
      SQL"""SELECT * FROM lien_hydro_intervenants WHERE codepiezometre = $idStation""".as(StationContributorLink.hydroParser.*)
    }
  }

  override def setContributorLinks(idPiezo: Int, contributors: Seq[StationContributorLink])(implicit c: Connection) : Int = {

    // Deleting first makes this a full replacement: an empty contributors list leaves the station
    // with no links.
    SQL"""DELETE from lien_piezo_intervenants where codepiezometre = $idPiezo""".executeUpdate()

    // None dates become SQL NULL; only insert counts are summed, so three contributors return 3.
    contributors.map { contributor => SQL"""INSERT INTO lien_piezo_intervenants (codepiezometre, codeintervenant, datedebut, datefin, referenceinterne, typeintervenant, codecontact)
        VALUES (
           $idPiezo,
           ${contributor.idContributor},
           ${contributor.startDate.map(date => date.toDate)},
           ${contributor.endDate.map(date => date.toDate)},
           ${contributor.internalReference},
           ${contributor.contributorType},
           ${contributor.contactCode}
        )""".executeUpdate()}.sum
  }
}
