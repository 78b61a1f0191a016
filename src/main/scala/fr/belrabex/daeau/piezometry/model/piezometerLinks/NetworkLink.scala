/*
 * Represents a piezometer's membership in a network, with optional start and end dates. It reads
 * these links from SQL rows, converts them to and from JSON, and builds them from XML nodes.
 * parseAdes folds over the nodes and keeps a node only when its collection code matches an entry
 * in insertedNetworks and also a network in networks.
 */
package fr.belrabex.daeau.piezometry.model.piezometerLinks

import ai.x.play.json.Jsonx
import anorm.{RowParser, SqlParser, ~}
import fr.belrabex.daeau.referentials.network.model.Network
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import play.api.libs.json._

import scala.util.Try
import scala.xml.NodeSeq

case class NetworkLink (idPiezo: Long,
                        idNetwork: Option[Int],
                        startDate: Option[DateTime],
                        endDate: Option[DateTime])

object NetworkLink{
  private val dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd")

  /**
   * Columns are read by position 1 to 4, so the query must select piezometer id, network id, start
   * date and end date in that order.
   */
  implicit val parser: RowParser[NetworkLink] = {
    SqlParser.get[Long](1) ~
      SqlParser.get[Option[Int]](2) ~
      SqlParser.get[Option[DateTime]](3) ~
      SqlParser.get[Option[DateTime]](4) map {
      case idPiezo ~ idNetwork ~ startDate ~ endDate =>
        NetworkLink(idPiezo, idNetwork, startDate, endDate)
    }
  }
  
  implicit val format: Format[NetworkLink] = Jsonx.formatCaseClass[NetworkLink]


  def parseAdes(insertedNetworks: Seq[Network], xml: NodeSeq, idPiezo: Long, networks: Seq[Network]) : Seq[NetworkLink] = {
    xml.foldLeft(Seq.empty[NetworkLink]) { (links, network) => {
      val sandreCode = (network \ "DispositifCollecte" \ "CodeSandreRdd").text

      insertedNetworks.find(_.sandreCode.equals(sandreCode)) match {
        case Some(_) =>
          // The network id comes from networks, not insertedNetworks, and entries there with a
          // null code are skipped.
          networks.find(network => network.sandreCode != null && network.sandreCode.equals(sandreCode)) match {
            case Some(dbNetwork) =>
              // A start date that is missing or malformed throws and aborts the whole fold. An end
              // date that fails to parse becomes None through Try.
              links :+ NetworkLink(idPiezo, Some(dbNetwork.id), Some(dateFormat.parseDateTime((network \ "DateDebAppartenance").text)),
                Try(dateFormat.parseDateTime((network \ "DateFinAppartenance").text)).toOption)
            case _ => links
          }
        case _ => links
      }
    }
    }
  }
}
