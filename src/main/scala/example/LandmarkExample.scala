package example

import com.google.inject.{AbstractModule, Guice, Injector}
import fr.belrabex.daeau.piezometry.itf.links.LandmarkDao
import fr.belrabex.daeau.piezometry.model.piezometerLinks.Landmark
import fr.belrabex.daeau.referentials.sandreCode.model.{SandreCode, SandreCodeDao}
import play.api.db.{Database, Databases}
import play.api.libs.json.Json

/**
 * Does the host back end's part: binds a Database and lets Guice give each DAO through its trait.
 * Run it with the JDBC URL in JDBC_URL, as scripts/with-postgres sets it.
 */
object LandmarkExample {

  def injector(jdbcUrl: String): Injector = {
    val database = Databases("org.postgresql.Driver", jdbcUrl)
    Guice.createInjector(new AbstractModule {
      override def configure(): Unit = bind(classOf[Database]).toInstance(database)
    })
  }

  def main(args: Array[String]): Unit = {
    val guice = injector(sys.env("JDBC_URL"))
    val landmarkDao = guice.getInstance(classOf[LandmarkDao])
    val sandreCodeDao = guice.getInstance(classOf[SandreCodeDao])

    val ades =
      <Reperes>
        <ReperePointEau>
          <DateDebValiditeReperePointEau>2015-03-01</DateDebValiditeReperePointEau>
          <HauteurReperePointEau>0.45</HauteurReperePointEau>
          <RefAltimetriquePointEau><NatureRefAltimetrique><CdNatureRefAltimetrique>2</CdNatureRefAltimetrique></NatureRefAltimetrique></RefAltimetriquePointEau>
          <ComReperePointEau>Top of the tube</ComReperePointEau>
        </ReperePointEau>
      </Reperes>
    landmarkDao.setLandmarks(42, Landmark.parseAdes(ades \ "ReperePointEau", 42))
    println(Json.prettyPrint(Json.toJson(landmarkDao.get(42))))

    val database = guice.getInstance(classOf[Database])
    database.withConnection { implicit c =>
      sandreCodeDao.insert(SandreCode("NATURE_REPERE", 2, "Ground level", None, None, None))
    }
    println(sandreCodeDao.findByCode("NATURE_REPERE", 2))
    database.shutdown()
  }
}
