/*
 * Reads and replaces the measure-method rows of one piezometer in modes_mesures through Anorm.
 * update opens a transaction and passes its connection to updateWithConnection, which deletes the
 * piezometer's rows and then inserts one per given method; callers already holding a connection
 * can call it directly to share their transaction.
 */
package fr.belrabex.daeau.piezometry.anorms.links

import java.sql.Connection
import javax.inject.Inject

import fr.belrabex.daeau.piezometry.itf.links.MeasureMethodDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.MeasureMethod
import play.api.db.Database
import anorm._

class AnormMeasureMethodDao  @Inject()(implicit database : Database)
  extends MeasureMethodDao {
  override def get(idPiezo : Int): Seq[MeasureMethod] = {
    database.withConnection{ implicit c => {
      // Every matching row is parsed; no rows yields an empty Seq.
      SQL"SELECT * FROM modes_mesures WHERE codepiezometre=$idPiezo".as(MeasureMethod.parser.*)
    }}
  }

  override def update(idPiezo : Int, measureMethods : Seq[MeasureMethod]) : Int = {
    // Delete and inserts commit together, and a failing insert rolls back the delete.
    database.withTransaction{ c =>
      updateWithConnection(idPiezo, measureMethods)(c)
    }
  }

  // Replaces all measure methods of the piezometer and returns the number of inserted rows
  override def updateWithConnection(idPiezo : Int, measureMethods : Seq[MeasureMethod])(implicit c : Connection) : Int = {
    // Deleting first means an empty sequence clears the piezometer and returns 0.
    SQL"DELETE from modes_mesures where codepiezometre = $idPiezo".executeUpdate()

    // Each insert reports its affected count, so three methods sum to 3.
    measureMethods.map(measureMethod => {

      SQL"""INSERT INTO modes_mesures (codepiezometre, datedebut, datefin, methode, periodicite, commentaires,
                                    profondeurnappe, compensationmesure, profondeurcapteur, numserie, diametreinterieur, diametreexterieur)
        VALUES (
           $idPiezo,
           ${measureMethod.startDate.map(_.toDate)},
           ${measureMethod.endDate.map(_.toDate)},
           ${measureMethod.method},
           ${measureMethod.periodicity},
           ${measureMethod.comment},
           ${measureMethod.groundWaterDepth},
           ${measureMethod.measureOffset},
           ${measureMethod.sensorDepth},
           ${measureMethod.noSerie},
           ${measureMethod.internalDiameter},
           ${measureMethod.externalDiameter}
        )""".executeUpdate()
    }).sum
  }
}
