/*
 * Models one accessibility period of a piezometer and converts it from XML, SQL rows and JSON.
 * parseAdes turns each given XML node into one record with the caller's idPiezo. The Anorm row
 * parser reads columns 1 to 8 in the case class field order. A Play Format serializes records, and
 * a separate Reads pairs an integer id with a list of records.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import ai.x.play.json.Jsonx
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import play.api.libs.functional.syntax._
import play.api.libs.json._

import scala.util.Try

case class Accessibilites(idPiezo: Double, startDate: Option[DateTime], endDate: Option[DateTime],
                          description: Option[String], codeCondition: Option[Double], closingCode: Option[Double],
                          contactCode: Option[Int], order: Option[Int])

object Accessibilites {
  private val dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd")

  implicit val accessibilitesWrites: Format[Accessibilites] = Jsonx.formatCaseClass[Accessibilites]

  /**
   * Only DateFin is wrapped in Try, so a missing or malformed end date becomes None. An empty
   * DateDeb, Condition, Fermeture, Contact or Ordre throws instead. A missing Description yields
   * Some("").
   */
  def parseAdes(xml: scala.xml.NodeSeq, idPiezo: Double): Seq[Accessibilites] = {
    xml.map { accessibilites =>
      Accessibilites(
        idPiezo = idPiezo,
        startDate = Some(dateFormat.parseDateTime((accessibilites \ "DateDeb").text)),
        endDate = Try(dateFormat.parseDateTime((accessibilites \ "DateFin").text)).toOption,
        description = Some((accessibilites \ "Description").text),
        codeCondition = Some((accessibilites \ "Condition").text.toInt),
        closingCode = Some((accessibilites \ "Fermeture").text.toInt),
        contactCode = Some((accessibilites \ "Contact").text.toInt),
        order = Some((accessibilites \ "Ordre").text.toInt)
      )
    }
  }

  import anorm.SqlParser.get
  import anorm._

  // Columns are read by position
  implicit val parser: RowParser[Accessibilites] = {
    // Positions 1 to 8 must follow the constructor's argument order.
    get[Double](1) ~
      get[Option[DateTime]](2) ~
      get[Option[DateTime]](3) ~
      get[Option[String]](4) ~
      get[Option[Double]](5) ~
      get[Option[Double]](6) ~
      get[Option[Int]](7) ~
      get[Option[Int]](8) map {
      case idPiezo ~ startDate ~ endDate ~ description ~ codeCondition ~ closingCode ~ contactCode ~ order =>
        Accessibilites(idPiezo, startDate, endDate, description, codeCondition, closingCode, contactCode, order)
    }
  }

  /**
   * idPiezo is read as Int here although each record stores it as Double.
   */
  val piezometerAccessibilitiesReads: Reads[(Int, Seq[Accessibilites])] = (
    (JsPath \ "idPiezo").read[Int] and
      (JsPath \ "accessibilities").read[Seq[Accessibilites]]
    ).tupled
}
