/*
 * Builds piezometer Landmark records from ADES XML nodes and from positional Anorm database rows,
 * and derives a Play JSON format for them. The XML and row paths are separate entry points that
 * share only the date formatter.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import ai.x.play.json.Jsonx
import anorm.{RowParser, ~}
import anorm.SqlParser._
import org.joda.time.DateTime
import org.joda.time.format.{DateTimeFormat, DateTimeFormatter}
import play.api.libs.json.Format

import scala.util.Try

case class Landmark(
    idPiezo: Long,
    startDate: Option[DateTime],
    endDate: Option[DateTime],
    height: Option[Double],
    origin: Option[Int],
    comment: Option[String],
    altimetrySystemNature: Option[Int] = None,
    altimetrySystemDate: Option[DateTime] = None) {}

object Landmark {
  /**
   * Joda formatters are immutable and thread-safe, so one instance serves every parse; ADES dates
   * such as 2015-03-01 must match it exactly.
   */
  private val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")

  def parseAdes(xml: scala.xml.NodeSeq, idPiezo: Long): Seq[Landmark] = {
    // Yields one Landmark per node. A missing or malformed start date or height throws, a bad end
    // date becomes None, and both altimetry-system fields keep their None defaults.
    xml.map(landmark => Landmark(
      idPiezo,
      Some(dateFormat.parseDateTime((landmark \ "DateDebValiditeReperePointEau").text)),
      Try(dateFormat.parseDateTime((landmark \ "DateFinValiditeReperePointEau").text)).toOption,
      Some((landmark \ "HauteurReperePointEau").text.toDouble),
      Some((landmark \ "RefAltimetriquePointEau" \ "NatureRefAltimetrique" \ "CdNatureRefAltimetrique").text.toInt),
      Try((landmark \ "ComReperePointEau").text).toOption
    ))
  }

  // Columns are read by position
  implicit val parser: RowParser[Landmark] = {
    get[Long](1) ~
      get[Option[DateTime]](2) ~
      get[Option[DateTime]](3) ~
      get[Option[Double]](4) ~
      get[Option[Int]](5) ~
      get[Option[String]](6) ~
      get[Option[Int]](7) ~
      get[Option[DateTime]](8) map {
      // Positions 1 to 8 feed the constructor arguments in order, so the query must select its
      // columns in exactly that order.
      case idPiezo~startDate~endDate~height~origin~comment~altimetrySystemNature~altimetrySystemDate =>
        Landmark(idPiezo, startDate, endDate, height, origin, comment, altimetrySystemNature, altimetrySystemDate)
    }
  }

  /**
   * Derived from the case-class fields, this Format both reads and writes JSON.
   */
  implicit val landmarkWrites: Format[Landmark] = Jsonx.formatCaseClass[Landmark]
}
