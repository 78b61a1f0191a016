package fr.belrabex.daeau.piezometry.anorms.links

import java.sql.Connection
import javax.inject.Inject

import anorm._
import fr.belrabex.daeau.export.qesout.QuesoutJournalDao
import fr.belrabex.daeau.piezometry.itf.links.AltimetrySystemDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.AltimetrySystem
import play.api.db.Database

class AnormAltimetrySystemDao @Inject() (implicit database: Database, quesoutJournalDao: QuesoutJournalDao)
  extends AltimetrySystemDao {

  /**
   * Return all AltimetrySystem of one piezometer
   *
   * @param idPiezo piezometer id
   * @return list of AltimetrySystem linked to piezometer
   */
  override def get(idPiezo: Int): Seq[AltimetrySystem] = {
    database.withConnection{ implicit c =>
      SQL"select * from systemes_altimetriques where codepiezometre = $idPiezo".as(AltimetrySystem.parser.*)
    }
  }

  /**
   * Create and save list of altimetrySystem
   *
   * @param altimetrySystems altimetrySystem to save
   * @return number of altimetrySystem inserted
   */
  override def setAltimetrySystems(idPiezo: Int, altimetrySystems: Seq[AltimetrySystem]): Int = {
    // The delete and the inserts commit or roll back together.
    database.withTransaction{ implicit c =>
      setAltimetrySystemsWithConnection(idPiezo, altimetrySystems)
    }
  }

  /**************************************************************************************************************/
  /************************************************SETTER********************************************************/
  /**
   * Create and save list of AltimetrySystem with transaction connection
   *
   * @param altimetrySystems AltimetrySystem to save
   * @param c transaction connection
   * @return number of AltimetrySystem inserted
   */
  override def setAltimetrySystemsWithConnection(idPiezo: Int, altimetrySystems: Seq[AltimetrySystem])(implicit c: Connection): Int = {
    // Replaces the piezometer's whole set of altimetry systems, so an empty list just clears it.
    // The caller must supply a transaction so a failed insert does not leave the rows deleted.
    SQL"DELETE from systemes_altimetriques where codepiezometre = $idPiezo"
      .executeUpdate()

    // The count covers inserted rows only, not deleted ones.
    val result: Int = altimetrySystems.map{ as: AltimetrySystem =>
      SQL"""INSERT INTO systemes_altimetriques (codepiezometre, codenature, datedebut, datefin, altitude, systemealtimetrique, modeobtention, commentaire)
        VALUES (
           $idPiezo,
           ${as.natureCode},
           ${as.startDate.map(_.toDate)},
           ${as.endDate.map(_.toDate)},
           ${as.altitude},
           ${as.altimetrySystem},
           ${as.productionMode},
           ${as.comment}
        )""".executeUpdate()
    }.sum

    // Only start dates count, and entries without one are skipped. The journal receives the
    // earliest of them. If no entry has a start date, the journal is not updated.
    val dates = altimetrySystems.flatMap(_.startDate)
    if (dates.nonEmpty) {
      val oldest = dates.minBy(_.getMillis)
      quesoutJournalDao.updateJournal(oldest, idPiezo)
    }
    result
  }
}
