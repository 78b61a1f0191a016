/*
 * Declares how thresholds are read and replaced for hydrometric, pluviometric or piezometric
 * stations, chosen by stationType. update replaces one station's thresholds and returns how many
 * were stored.
 */
package fr.belrabex.daeau.station.itf

import com.google.inject.ImplementedBy
import fr.belrabex.daeau.station.anorm.AnormStationThresholdDao
import fr.belrabex.daeau.station.threshold.StationThreshold

/**
 * stationType is "hydrometry", "pluviometry" or, for any other value, piezometry.
 */
@ImplementedBy(classOf[AnormStationThresholdDao])
trait StationThresholdDao {
  def getAllStationThresholds(stationType: String): Seq[StationThreshold]

  def get(stationCode: String, stationType: String): Seq[StationThreshold]

  /**
   * Stored thresholds get codes numbered from 1 in list order; a hydrometry code that is not a
   * number throws NumberFormatException.
   */
  def update(stationCode: String, stationType: String, thresholds: Seq[StationThreshold]): Int
}
