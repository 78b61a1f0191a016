package fr.belrabex.daeau.piezometry

import fr.belrabex.daeau.piezometry.model.piezometerLinks._
import fr.belrabex.daeau.referentials.network.model.Network
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json

import scala.util.Try

class PiezometerLinkParsingTest {
  private def date(year: Int, month: Int, day: Int) = new DateTime(year, month, day, 0, 0)

  private val accessibilitiesXml =
    <Accessibilites>
      <Accessibilite>
        <DateDeb>2011-02-03</DateDeb><DateFin>2012-02-03</DateFin><Description>Gate key at the town hall</Description>
        <Condition>1</Condition><Fermeture>2</Fermeture><Contact>17</Contact><Ordre>1</Ordre>
      </Accessibilite>
      <Accessibilite>
        <DateDeb>2012-02-03</DateDeb><Condition>3</Condition><Fermeture>0</Fermeture><Contact>18</Contact><Ordre>2</Ordre>
      </Accessibilite>
    </Accessibilites>

  @Test
  def parsesAdesAccessibilitiesAndReadsThemFromJson(): Unit = {
    val accessibilities = Accessibilites.parseAdes(accessibilitiesXml \ "Accessibilite", 4)
    assertEquals(Seq(
      Accessibilites(4, Some(date(2011, 2, 3)), Some(date(2012, 2, 3)), Some("Gate key at the town hall"), Some(1), Some(2), Some(17), Some(1)),
      Accessibilites(4, Some(date(2012, 2, 3)), None, Some(""), Some(3), Some(0), Some(18), Some(2))), accessibilities)

    val json = Json.obj("idPiezo" -> 4, "accessibilities" -> accessibilities)
    assertEquals((4, accessibilities), json.as(Accessibilites.piezometerAccessibilitiesReads))
  }

  @Test
  def parsesAdesNetworkLinksOfNetworksBothInsertedAndKnown(): Unit = {
    def membership(code: String) =
      <Appartenance>
        <DispositifCollecte><CodeSandreRdd>{code}</CodeSandreRdd></DispositifCollecte>
        <DateDebAppartenance>2009-01-01</DateDebAppartenance>
      </Appartenance>
    val xml = Seq("A", "B", "C").map(membership)
    val inserted = Seq(Network(1, "A"), Network(2, "B"))
    val known = Seq(Network(11, null), Network(10, "A"), Network(12, "C"))

    assertEquals(Seq(NetworkLink(8, Some(10), Some(date(2009, 1, 1)), None)),
      NetworkLink.parseAdes(inserted, xml, 8, known))
  }

  @Test
  def malformedOrMissingStartDateThrows(): Unit = {
    val badStart = <Accessibilite><DateDeb>03/02/2011</DateDeb><Condition>1</Condition><Fermeture>2</Fermeture><Contact>3</Contact><Ordre>4</Ordre></Accessibilite>
    assertTrue(Try(Accessibilites.parseAdes(badStart, 1)).isFailure)
    val landmarkWithoutStart =
      <ReperePointEau>
        <HauteurReperePointEau>1</HauteurReperePointEau>
        <RefAltimetriquePointEau><NatureRefAltimetrique><CdNatureRefAltimetrique>2</CdNatureRefAltimetrique></NatureRefAltimetrique></RefAltimetriquePointEau>
      </ReperePointEau>
    assertTrue(Try(Landmark.parseAdes(landmarkWithoutStart, 1)).isFailure)
  }

  @Test
  def modelsReadBackFromTheirJson(): Unit = {
    val landmark = Landmark(7, Some(date(2015, 3, 1)), None, Some(0.45), Some(2), None, Some(1), Some(date(2001, 1, 1)))
    val measureMethod = MeasureMethod(3, Some(date(2012, 1, 1)), None, Some(1), None, Some("probe"), Some(12.5), None,
      Some(15.0), Some("SN-1"), None, Some("60"))
    val networkLink = NetworkLink(8, Some(10), Some(date(2009, 1, 1)), None)
    val accessibility = Accessibilites(4, None, Some(date(2012, 2, 3)), None, Some(1), None, Some(17), None)

    assertEquals(landmark, Json.toJson(landmark).as[Landmark])
    assertEquals(measureMethod, Json.toJson(measureMethod).as[MeasureMethod])
    assertEquals(networkLink, Json.toJson(networkLink).as[NetworkLink])
    assertEquals(accessibility, Json.toJson(accessibility).as[Accessibilites])
    assertEquals(None, Json.obj("idPiezo" -> 8, "idNetwork" -> 10, "endDate" -> Json.toJson(Option.empty[String]))
      .as[NetworkLink].endDate)
  }
}
