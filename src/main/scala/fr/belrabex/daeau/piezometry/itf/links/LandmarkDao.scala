/*
 * Declares how one piezometer's landmarks are read and replaced; Guice builds AnormLandmarkDao for
 * it, and each replace returns the rows written and journals the earliest start date.
 */
package fr.belrabex.daeau.piezometry.itf.links

import java.sql.Connection

import com.google.inject.ImplementedBy
import fr.belrabex.daeau.piezometry.anorms.links.AnormLandmarkDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.Landmark

@ImplementedBy(classOf[AnormLandmarkDao])
trait LandmarkDao {
  def get(idPiezo: Int): Seq[Landmark]

  def setLandmarks(idPiezo: Int, landmarks: Seq[Landmark]): Int

  def setLandmarksWithConnection(idPiezo: Int, landmarks: Seq[Landmark])(implicit c: Connection): Int
}
