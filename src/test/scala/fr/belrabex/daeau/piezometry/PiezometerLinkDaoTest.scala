package fr.belrabex.daeau.piezometry

import anorm._
import fr.belrabex.daeau.TestDatabase._
import fr.belrabex.daeau.piezometry.itf.links.{AltimetrySystemDao, LandmarkDao, MeasureMethodDao}
import fr.belrabex.daeau.piezometry.model.piezometerLinks._
import fr.belrabex.daeau.station.itf.StationContributorDao
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

import scala.util.Try

class PiezometerLinkDaoTest {
  private val altimetrySystemDao = dao(classOf[AltimetrySystemDao])
  private val landmarkDao = dao(classOf[LandmarkDao])
  private val measureMethodDao = dao(classOf[MeasureMethodDao])
  private val contributorDao = dao(classOf[StationContributorDao])

  private def date(year: Int, month: Int, day: Int) = new DateTime(year, month, day, 0, 0)

  private def journal(idPiezo: Int): Option[DateTime] = database.withConnection { implicit c =>
    SQL"SELECT datedebut FROM journal_qesout WHERE codepiezometre = $idPiezo".as(SqlParser.scalar[DateTime].singleOpt)
  }

  private def altimetrySystem(idPiezo: Int, startDate: Option[DateTime]) =
    AltimetrySystem(idPiezo, Some(3), startDate, Some(date(2021, 6, 30)), Some(120.5), Some(2), Some(1), Some("NGF"))

  private def landmark(idPiezo: Long, startDate: Option[DateTime]) =
    Landmark(idPiezo, startDate, None, Some(0.5), Some(2), Some("tube"), Some(1), Some(date(2010, 1, 1)))

  private def measureMethod(idPiezo: Int, method: Int) =
    MeasureMethod(idPiezo, Some(date(2012, 1, 1)), None, Some(method), Some(24), Some("probe"), Some(12.5), Some(0.1),
      Some(15.0), Some("SN-1"), Some("52"), None)

  private def link(idStation: Int, idContributor: Int) =
    StationContributorLink(idStation, idContributor, Some(date(2016, 1, 1)), None, Some("REF-" + idContributor), Some(1), None)

  @Before
  def clear(): Unit = truncate("systemes_altimetriques", "reperes", "modes_mesures", "lien_piezo_intervenants",
    "lien_hydro_intervenants", "journal_qesout")

  @Test
  def replacesAltimetrySystemsAndJournalsTheEarliestStartDate(): Unit = {
    val systems = Seq(altimetrySystem(1, Some(date(2019, 5, 1))), altimetrySystem(1, Some(date(2018, 1, 1))),
      altimetrySystem(1, None))
    assertEquals(3, altimetrySystemDao.setAltimetrySystems(1, systems))
    assertEquals(systems.toSet, altimetrySystemDao.get(1).toSet)
    assertEquals(Some(date(2018, 1, 1)), journal(1))
  }

  @Test
  def replacesLandmarksParsedFromAdes(): Unit = {
    val xml =
      <Reperes>
        <ReperePointEau>
          <DateDebValiditeReperePointEau>2015-03-01</DateDebValiditeReperePointEau>
          <DateFinValiditeReperePointEau>2017-04-02</DateFinValiditeReperePointEau>
          <HauteurReperePointEau>0.45</HauteurReperePointEau>
          <RefAltimetriquePointEau><NatureRefAltimetrique><CdNatureRefAltimetrique>2</CdNatureRefAltimetrique></NatureRefAltimetrique></RefAltimetriquePointEau>
          <ComReperePointEau>Top of the tube</ComReperePointEau>
        </ReperePointEau>
        <ReperePointEau>
          <DateDebValiditeReperePointEau>2017-04-02</DateDebValiditeReperePointEau>
          <HauteurReperePointEau>0.6</HauteurReperePointEau>
          <RefAltimetriquePointEau><NatureRefAltimetrique><CdNatureRefAltimetrique>1</CdNatureRefAltimetrique></NatureRefAltimetrique></RefAltimetriquePointEau>
        </ReperePointEau>
      </Reperes>
    val landmarks = Landmark.parseAdes(xml \ "ReperePointEau", 7)
    assertEquals(Seq(
      Landmark(7, Some(date(2015, 3, 1)), Some(date(2017, 4, 2)), Some(0.45), Some(2), Some("Top of the tube")),
      Landmark(7, Some(date(2017, 4, 2)), None, Some(0.6), Some(1), Some(""))), landmarks)

    assertEquals(2, landmarkDao.setLandmarks(7, landmarks))
    assertEquals(landmarks.toSet, landmarkDao.get(7).toSet)
    assertEquals(Some(date(2015, 3, 1)), journal(7))
  }

  @Test
  def replacesMeasureMethods(): Unit = {
    val methods = Seq(measureMethod(3, 1), measureMethod(3, 2))
    assertEquals(2, measureMethodDao.update(3, methods))
    assertEquals(methods.toSet, measureMethodDao.get(3).toSet)
  }

  @Test
  def replacesPiezometerContributorLinksAndReadsHydroLinks(): Unit = {
    val links = Seq(link(5, 100), link(5, 101))
    assertEquals(2, database.withTransaction { implicit c => contributorDao.setContributorLinks(5, links) })
    assertEquals(links.toSet, contributorDao.findPiezoLink(5).toSet)
    assertEquals(links.toSet, contributorDao.getAllLinksPiezo().toSet)

    database.withConnection { implicit c =>
      SQL"""INSERT INTO lien_hydro_intervenants (codepiezometre, codeintervenant, datedebut, referenceinterne)
            VALUES (9, 200, ${date(2014, 2, 3).toDate}, 'H')""".executeUpdate()
    }
    val hydroLink = StationContributorLink(9, 200, Some(date(2014, 2, 3)), None, Some("H"), None, None)
    assertEquals(Seq(hydroLink), contributorDao.findHydroLinks(9))
    assertEquals(Seq(hydroLink), contributorDao.getAllLinksHydro())
    assertEquals(Nil, contributorDao.findHydroLinks(5))
  }

  @Test
  def emptyReplaceClearsOnlyThatPiezometerAndLeavesTheJournal(): Unit = {
    altimetrySystemDao.setAltimetrySystems(1, Seq(altimetrySystem(1, Some(date(2019, 1, 1)))))
    altimetrySystemDao.setAltimetrySystems(2, Seq(altimetrySystem(2, Some(date(2019, 1, 1)))))
    landmarkDao.setLandmarks(1, Seq(landmark(1, Some(date(2018, 1, 1)))))
    landmarkDao.setLandmarks(2, Seq(landmark(2, Some(date(2018, 1, 1)))))
    measureMethodDao.update(1, Seq(measureMethod(1, 1)))
    measureMethodDao.update(2, Seq(measureMethod(2, 1)))
    database.withTransaction { implicit c =>
      contributorDao.setContributorLinks(1, Seq(link(1, 100)))
      contributorDao.setContributorLinks(2, Seq(link(2, 100)))
    }

    assertEquals(0, altimetrySystemDao.setAltimetrySystems(1, Nil))
    assertEquals(0, landmarkDao.setLandmarks(1, Nil))
    assertEquals(0, measureMethodDao.update(1, Nil))
    assertEquals(0, database.withTransaction { implicit c => contributorDao.setContributorLinks(1, Nil) })

    assertEquals(Nil, altimetrySystemDao.get(1))
    assertEquals(Nil, landmarkDao.get(1))
    assertEquals(Nil, measureMethodDao.get(1))
    assertEquals(Nil, contributorDao.findPiezoLink(1))
    assertEquals(Seq(altimetrySystem(2, Some(date(2019, 1, 1)))), altimetrySystemDao.get(2))
    assertEquals(Seq(landmark(2, Some(date(2018, 1, 1)))), landmarkDao.get(2))
    assertEquals(Seq(measureMethod(2, 1)), measureMethodDao.get(2))
    assertEquals(Seq(link(2, 100)), contributorDao.findPiezoLink(2))
    assertEquals(Some(date(2018, 1, 1)), journal(1))
  }

  @Test
  def journalKeepsTheEarliestDateAndFollowsTheTransaction(): Unit = {
    landmarkDao.setLandmarks(1, Seq(landmark(1, Some(date(2018, 1, 1)))))
    altimetrySystemDao.setAltimetrySystems(1, Seq(altimetrySystem(1, Some(date(2020, 1, 1)))))
    assertEquals(Some(date(2018, 1, 1)), journal(1))
    landmarkDao.setLandmarks(1, Seq(landmark(1, None)))
    assertEquals(Some(date(2018, 1, 1)), journal(1))
    altimetrySystemDao.setAltimetrySystems(1, Seq(altimetrySystem(1, Some(date(2010, 1, 1)))))
    assertEquals(Some(date(2010, 1, 1)), journal(1))

    assertTrue(Try(database.withTransaction { implicit c =>
      landmarkDao.setLandmarksWithConnection(1, Seq(landmark(1, Some(date(2000, 1, 1)))))
      throw new IllegalStateException("rolled back")
    }).isFailure)
    assertEquals(Some(date(2010, 1, 1)), journal(1))
    assertEquals(Seq(landmark(1, None)), landmarkDao.get(1))
  }
}
