/*
 * Runs the threshold DAO once for each station type against the three threshold tables, which are
 * emptied before each test. It checks that update numbers and returns the stored thresholds, that
 * reads by station and by type agree, that an empty update clears one station only, and that
 * hydrometry codes must be numeric.
 */
package fr.belrabex.daeau.station

import fr.belrabex.daeau.TestDatabase._
import fr.belrabex.daeau.station.itf.StationThresholdDao
import fr.belrabex.daeau.station.threshold.StationThreshold
import org.junit.Assert._
import org.junit.{Before, Test}

import scala.util.Try

class StationThresholdDaoTest {
  private val thresholdDao = dao(classOf[StationThresholdDao])

  /**
   * The hydrometry code is numeric because that station type rejects codes that don't parse as
   * numbers; the other two codes are free text.
   */
  private val stations = Seq("hydrometry" -> "123", "pluviometry" -> "P-01", "piezometry" -> "BSS000AAAA")

  private def threshold(name: String, month: Boolean) =
    StationThreshold(None, None, Some(name), Some(2.5), Some("red"), Some(2), Some(true), Some(month), Some(false),
      None, Some(true), Some(true), Some(true), Some(true), Some(true), Some(true), Some(true), Some(true), Some(month),
      Some("height"))

  private val thresholds = Seq(threshold("Alert", true), threshold("Crisis", false))

  @Before
  def clear(): Unit = truncate("stations_hydro_seuils", "pluviometres_seuils", "piezometres_seuils")

  @Test
  def replacesAndReadsThresholdsOfEachStationType(): Unit = stations.foreach { case (stationType, stationCode) =>
    assertEquals(2, thresholdDao.update(stationCode, stationType, thresholds))
    // Read back, each threshold carries a code numbered from 1 in list order and its station code,
    // so Alert gets 1 and Crisis 2; sorting by code keeps the comparison independent of the order
    // rows are read in.
    val stored = thresholds.zipWithIndex.map { case (t, i) => t.copy(thresholdCode = Some(i + 1), stationCode = Some(stationCode)) }
    assertEquals(stored, thresholdDao.get(stationCode, stationType).sortBy(_.thresholdCode))
    assertEquals(stored, thresholdDao.getAllStationThresholds(stationType).sortBy(_.thresholdCode))
  }

  @Test
  def emptyUpdateClearsOnlyThatStation(): Unit = stations.foreach { case (stationType, stationCode) =>
    thresholdDao.update(stationCode, stationType, thresholds)
    // The second station prefixes 4 so the hydrometry code stays numeric, 123 becoming 4123, and
    // holds one threshold that the empty update must leave in place.
    thresholdDao.update("4" + stationCode, stationType, thresholds.take(1))
    assertEquals(0, thresholdDao.update(stationCode, stationType, Nil))
    assertEquals(Nil, thresholdDao.get(stationCode, stationType))
    assertEquals(Seq(Some("4" + stationCode)), thresholdDao.getAllStationThresholds(stationType).map(_.stationCode))
  }

  @Test
  def hydrometryCodeMustBeANumber(): Unit = {
    // H-1 does not parse as a number, so reading and replacing both fail with
    // NumberFormatException.
    assertTrue(Try(thresholdDao.get("H-1", "hydrometry")).failed.get.isInstanceOf[NumberFormatException])
    assertTrue(Try(thresholdDao.update("H-1", "hydrometry", thresholds)).failed.get.isInstanceOf[NumberFormatException])
  }
}
