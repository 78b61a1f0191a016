/*
 * Reads and replaces a station's thresholds, which are stored in one of three tables picked by
 * station type: hydrometry, pluviometry, or any other type, which falls to the piezometry table.
 * Reads map each row through the matching parser on StationThreshold. The update deletes the
 * station's rows and then reinserts the given list in a single transaction, so an exception rolls
 * the delete back. The hydrometry table keys stations numerically, so the code is parsed to Double
 * there.
 */
package fr.belrabex.daeau.station.anorm

import javax.inject.Inject

import anorm._
import fr.belrabex.daeau.station.itf.StationThresholdDao
import fr.belrabex.daeau.station.threshold.StationThreshold
import fr.belrabex.rabbitmq.util.LogUtil
import play.api.db.Database

class AnormStationThresholdDao @Inject()(implicit logUtil: LogUtil,
                                         database: Database) extends StationThresholdDao {

  /**
   * The columns are listed explicitly so codestation can be cast to VARCHAR for the hydro parser;
   * #$ splices this text raw into the SQL.
   */
  val hydroColumns = "codeseuil, CAST(codestation as VARCHAR), titre, valeur, couleur, trait, seuildepassement, " +
    "mois_01, mois_02, mois_03, mois_04, mois_05, mois_06, mois_07, mois_08, mois_09, mois_10, mois_11, mois_12,type"

  override def getAllStationThresholds(stationType: String): Seq[StationThreshold] = {
    database.withConnection { implicit c =>
      stationType match {
        case "hydrometry" =>
          SQL"select #$hydroColumns from stations_hydro_seuils".as(StationThreshold.hydroParser.*)
        case "pluviometry" =>
          SQL"select * from pluviometres_seuils".as(StationThreshold.pluvioParser.*)
        case _ =>
          SQL"select * from piezometres_seuils".as(StationThreshold.piezoParser.*)
      }
    }
  }

  override def get(stationCode: String, stationType: String): Seq[StationThreshold] = {
    database.withConnection { implicit c =>
      stationType match {
        case "hydrometry" =>
          SQL"select #$hydroColumns from stations_hydro_seuils where codestation=${stationCode.toDouble}"
          .as(StationThreshold.hydroParser.*)
        case "pluviometry" =>
          SQL"select * from pluviometres_seuils where identifiant=$stationCode"
          .as(StationThreshold.pluvioParser.*)
        case _ =>
          SQL"select * from piezometres_seuils where codebss=$stationCode"
          .as(StationThreshold.piezoParser.*)
      }
    }
  }

  def update(stationCode: String, stationType: String, thresholds: Seq[StationThreshold]): Int = {
    database.withTransaction { implicit c =>
      // (table, station code column)
      val identifiants = stationType match {
        case "hydrometry" => ("stations_hydro_seuils", "codestation")
        case "pluviometry" => ("pluviometres_seuils", "identifiant")
        case _ => ("piezometres_seuils", "codebss")
      }

      // Removing every existing row first leaves the table holding exactly the given list
      // afterwards.
      SQL"delete from #${identifiants._1} where #${identifiants._2}=${if (stationType == "hydrometry") stationCode.toDouble else stationCode}".executeUpdate()

      // Returns the sum of the insert counts only, not the delete count; for example, three
      // thresholds give 3.
      thresholds.map(t => {
        // Numbers run from 1 in list order; indexOf finds the first equal element, so thresholds
        // that are equal under equals share one number.
        val index = thresholds.indexOf(t) + 1

        SQL"""INSERT INTO #${identifiants._1} (codeseuil, #${identifiants._2}, titre, valeur, couleur, trait, seuildepassement,
              mois_01, mois_02, mois_03, mois_04, mois_05, mois_06, mois_07, mois_08, mois_09, mois_10, mois_11, mois_12, type)
            VALUES (
             $index,
             ${if (stationType == "hydrometry") stationCode.toDouble else stationCode},
             ${t.name},
             ${t.value},
             ${t.color},
             ${t.stroke},
             ${t.isOverrunThreshold},
             ${t.month01},
             ${t.month02},
             ${t.month03},
             ${t.month04},
             ${t.month05},
             ${t.month06},
             ${t.month07},
             ${t.month08},
             ${t.month09},
             ${t.month10},
             ${t.month11},
             ${t.month12},
             ${t.dataType}
            )""".executeUpdate()
      }).sum
    }
  }
}
