package fr.belrabex.daeau.referentials.sandreCode.model

import java.sql.Connection

import anorm.SqlParser.scalar
import anorm._
import javax.inject.Inject
import play.api.db.Database
import utils.AbstractDao

import scala.util.Try

class AnormSandreCodeDao @Inject() (implicit database : Database) extends SandreCodeDao {

  /**
   * Load all sandre codes from data base
   *
   * @return sequence of sandre codes
   */
  override def getAll(): Seq[SandreCode] = {
    database.withConnection { implicit c =>
      SQL"select * from codes_sandre".as(SandreCode.parser.*)
    }
  }

  /**
   * Load a sandre code by its name, creating it when it does not exist
   *
   * @param field type of code
   * @param name name of the sandre code
   * @return sandre code corresponding
   */
  def findByLibelle(field : String, name : String) : Option[SandreCode] = {
    database.withConnection { implicit c =>
      // Any failure of the lookup, including no row or several rows for the pair, ends in an
      // insert rather than an error.
      Try(
        SQL("select * from codes_sandre where champ = {field} and libelle = {name}")
          .on(Symbol("field") -> field,Symbol("name") -> name)
          .as(SandreCode.parser.single)
      ).toOption match {
        case Some(code) => Some(code)
        // Code 0 makes insert assign the next code for this field, e.g. a current highest code of
        // 12 gives 13.
        case None => insert(SandreCode(field, 0, name, None, None, None))
      }
    }
  }

  /**
   * Load a sandre code by its id, creating it when it does not exist
   *
   * @param field type of code
   * @param code id of the sandre code
   * @return sandre code corresponding
   */
  def findByCode(field : String, code : Int) : Option[SandreCode] = {
    database.withConnection { implicit c =>
      Try(
        SQL("select * from codes_sandre where champ = {field} and code = {code}")
          .on(Symbol("field") -> field,Symbol("code") -> code)
          .as(SandreCode.parser.single)
      ).toOption match {
        case Some(sandre) => Some(sandre)
        // The placeholder label is the code in angle brackets, e.g. 7 gives "<7>". A code of 0 is
        // not stored as 0 but replaced by the next free code.
        case None => insert(SandreCode(field, code, "<" + code + ">", None, None, None))
      }
    }
  }

  /**
   * Load all sandre codes for a type
   *
   * @param field type of code
   * @return a sequence of sandre codes
   */
  def findByField(field : String) : Seq[SandreCode] = {
    database.withConnection{ implicit c =>
      SQL("select * from codes_sandre where champ={field}")
        .on(Symbol("field") -> field)
        .as(SandreCode.parser.*)
    }
  }

  /**
   * Runs on the caller's connection, so lookups here insert within the same connection they read
   * from.
   */
  override def insert(sandre: SandreCode)(implicit connection: Connection): Option[SandreCode] = {
    val creation = sandre.creation.map(_.toDate)
    val updateDate = sandre.updateDate.map(_.toDate)

    sandre match {
      // If the code is not defined, define it after the highest value, or as 1 for a field with no code yet
      case SandreCode(field, 0, name, comment, _, _) => {
        val maxCode =SQL("select max(code) from codes_sandre where champ={field}")
          .on(Symbol("field") -> field).as(scalar[Option[Int]].single).orElse(Some(0))
        maxCode match {
          case Some(pk) => {
            val id : Int= pk + 1
            SQL(AbstractDao.insert("codes_sandre",
              List("champ", "code", "libelle", "commentaire", "datecreation", "datemodification")))
              .on(
                Symbol("champ") -> field,
                Symbol("code") -> id,
                Symbol("libelle") -> name,
                Symbol("commentaire") -> comment,
                Symbol("datecreation") -> creation,
                Symbol("datemodification") -> updateDate
              ).execute()
            // Only the code changes in the returned value. The dates are the ones passed in.
            Some(sandre.copy(code=id))
          }
          case None => None
        }
      }
      // Non-zero codes are inserted as given, with no check for an existing row.
      case SandreCode(field, code, name, comment, _, _) => {
        SQL(AbstractDao.insert("codes_sandre",
          List("champ", "code", "libelle", "commentaire", "datecreation", "datemodification")))
          .on(
            Symbol("champ") -> field,
            Symbol("code") -> code,
            Symbol("libelle") -> name,
            Symbol("commentaire") -> comment,
            Symbol("datecreation") -> creation,
            Symbol("datemodification") -> updateDate
          ).execute()
        Some(sandre)
      }
    }
  }
}
