/*
 * Declares how one piezometer's altimetry systems are read and replaced; setAltimetrySystems
 * returns the number of rows written, and an empty list clears that piezometer only.
 */
package fr.belrabex.daeau.piezometry.itf.links

import java.sql.Connection

import com.google.inject.ImplementedBy
import fr.belrabex.daeau.piezometry.anorms.links.AnormAltimetrySystemDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.AltimetrySystem

@ImplementedBy(classOf[AnormAltimetrySystemDao])
trait AltimetrySystemDao {
  def get(idPiezo: Int): Seq[AltimetrySystem]

  def setAltimetrySystems(idPiezo: Int, altimetrySystems: Seq[AltimetrySystem]): Int

  /**
   * Runs on the caller's connection, so its rows and journal entry commit or roll back with the
   * caller's transaction.
   */
  def setAltimetrySystemsWithConnection(idPiezo: Int, altimetrySystems: Seq[AltimetrySystem])(implicit c: Connection): Int
}
