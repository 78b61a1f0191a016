/*
 * Checks SandreCodeDao against the codes_sandre table, which each test empties and refills with
 * three codes in two fields. It covers listing, lookups that store a missing code or label, and
 * inserting code 0, which takes the next free number of its field.
 */
package fr.belrabex.daeau.referentials

import fr.belrabex.daeau.TestDatabase._
import fr.belrabex.daeau.referentials.sandreCode.model.{SandreCode, SandreCodeDao}
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

class SandreCodeDaoTest {
  private val sandreCodeDao = dao(classOf[SandreCodeDao])

  private val tube = SandreCode("NATURE", 1, "Tube", Some("top"), Some(new DateTime(2010, 1, 1, 0, 0)), None)
  private val ground = SandreCode("NATURE", 2, "Ground", None, None, Some(new DateTime(2011, 1, 1, 0, 0)))
  private val method = SandreCode("METHODE", 5, "Probe", None, None, None)

  @Before
  def store(): Unit = {
    truncate("codes_sandre")
    // insert needs an implicit connection, so the three rows are written inside withConnection
    // before each test.
    database.withConnection { implicit c => Seq(tube, ground, method).foreach(sandreCodeDao.insert) }
  }

  @Test
  def listsStoredCodes(): Unit = {
    assertEquals(Set(tube, ground, method), sandreCodeDao.getAll().toSet)
    assertEquals(Set(tube, ground), sandreCodeDao.findByField("NATURE").toSet)
  }

  @Test
  def findsOrStoresALabel(): Unit = {
    assertEquals(Some(ground), sandreCodeDao.findByLibelle("NATURE", "Ground"))

    // Well is not stored, so the lookup creates it with the field's highest code plus one, 2 + 1 =
    // 3, and no comment or dates.
    val created = SandreCode("NATURE", 3, "Well", None, None, None)
    assertEquals(Some(created), sandreCodeDao.findByLibelle("NATURE", "Well"))
    assertEquals(Set(tube, ground, created), sandreCodeDao.findByField("NATURE").toSet)
  }

  @Test
  def findsOrStoresACode(): Unit = {
    assertEquals(Some(tube), sandreCodeDao.findByCode("NATURE", 1))

    // A missing code is stored with its number in angle brackets as its label, so code 9 gets the
    // label <9>.
    val placeholder = SandreCode("METHODE", 9, "<9>", None, None, None)
    assertEquals(Some(placeholder), sandreCodeDao.findByCode("METHODE", 9))
    assertEquals(Set(method, placeholder), sandreCodeDao.findByField("METHODE").toSet)
  }

  @Test
  def insertsCodeZeroAsTheNextCode(): Unit = {
    val inserted = database.withConnection { implicit c =>
      sandreCodeDao.insert(SandreCode("METHODE", 0, "Manual", Some("by hand"), None, None))
    }
    // Code 0 is replaced by the field's highest code plus one: METHODE holds only 5, so Manual is
    // stored and returned as 6.
    val expected = SandreCode("METHODE", 6, "Manual", Some("by hand"), None, None)
    assertEquals(Some(expected), inserted)
    assertEquals(Some(expected), sandreCodeDao.findByCode("METHODE", 6))

    // ETAT holds no code yet, so the label created by the lookup starts the field at 1.
    val first = SandreCode("ETAT", 1, "Open", None, None, None)
    assertEquals(Some(first), sandreCodeDao.findByLibelle("ETAT", "Open"))
    assertEquals(Seq(first), sandreCodeDao.findByField("ETAT"))
  }
}
