/*
 * Declares how one piezometer's measure methods are read and replaced through the Anorm
 * implementation Guice binds; update returns the rows written, zero for an empty list, which
 * clears them.
 */
package fr.belrabex.daeau.piezometry.itf.links

import java.sql.Connection

import com.google.inject.ImplementedBy
import fr.belrabex.daeau.piezometry.anorms.links.AnormMeasureMethodDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.MeasureMethod

@ImplementedBy(classOf[AnormMeasureMethodDao])
trait MeasureMethodDao {
  def get(idPiezo: Int): Seq[MeasureMethod]

  def update(idPiezo: Int, measureMethods: Seq[MeasureMethod]): Int

  def updateWithConnection(idPiezo: Int, measureMethods: Seq[MeasureMethod])(implicit c: Connection): Int
}
