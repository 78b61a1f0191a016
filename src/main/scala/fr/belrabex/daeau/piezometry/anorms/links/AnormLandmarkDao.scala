/*
 * Reads and replaces the landmark rows stored in the reperes table for one piezometer, using Anorm
 * over the injected Play database. Replacement deletes every row for that piezometer, inserts the
 * given landmarks and passes their oldest start date to the journal DAO. setLandmarks opens a
 * transaction for this, while the WithConnection variant runs on a connection the caller supplies.
 */
package fr.belrabex.daeau.piezometry.anorms.links

import javax.inject.Inject

import anorm._
import fr.belrabex.daeau.export.qesout.QuesoutJournalDao
import fr.belrabex.daeau.piezometry.itf.links.LandmarkDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.Landmark
import play.api.db.Database

class AnormLandmarkDao @Inject()(implicit database: Database, quesoutJournalDao: QuesoutJournalDao) extends LandmarkDao {

  override def get(idPiezo : Int): Seq[Landmark] = database.withConnection { implicit connection =>
    SQL"SELECT * FROM reperes WHERE codepiezometre=$idPiezo".as(Landmark.parser.*)
  }

  override def setLandmarks(idPiezo : Int, landmarks: Seq[Landmark]) : Int = {
    // The delete and the inserts run in one transaction, so a failing insert does not leave the
    // piezometer with its old rows already removed.
    database.withTransaction { implicit connection =>
      setLandmarksWithConnection(idPiezo, landmarks)
    }
  }
  override def setLandmarksWithConnection(idPiezo : Int, landmarks: Seq[Landmark])(implicit c: java.sql.Connection) : Int = {
    // Deleting first turns the call into a full replacement; an empty sequence leaves no rows and
    // returns 0.
    SQL"DELETE from reperes where codepiezometre = $idPiezo".executeUpdate
    // Only inserted rows are counted: three landmarks inserting one row each give 3, whatever the
    // delete removed.
    val result =
    landmarks
      .map ( landmark => {
        SQL"""INSERT INTO reperes (codepiezometre, datedebut, datefin, hauteur, origine, commentaires, naturesystemealti, datesystemealti)
        VALUES (
           $idPiezo,
           ${landmark.startDate.map(_.toDate)},
           ${landmark.endDate.map(_.toDate)},
           ${landmark.height},
           ${landmark.origin},
           ${landmark.comment},
           ${landmark.altimetrySystemNature},
           ${landmark.altimetrySystemDate.map(_.toDate)}
        )""".executeUpdate
      }).sum

    // the journal is updated from the oldest landmark start date
    val dates = landmarks.flatMap(_.startDate)
    // Landmarks without a start date are ignored here; if none has one, the journal is not
    // updated.
    if(!dates.isEmpty) {
      val oldest = dates.minBy(_.getMillis)
      quesoutJournalDao.updateJournal(oldest, idPiezo)
    }

    result
  }
}
