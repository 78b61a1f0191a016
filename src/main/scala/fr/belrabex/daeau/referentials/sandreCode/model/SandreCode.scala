/*
 * Holds one SANDRE reference code, identified by its field and number, with a label, an optional
 * comment and dates, and parses it from a codes_sandre row by position.
 */
package fr.belrabex.daeau.referentials.sandreCode.model

import anorm.{RowParser, ~}
import anorm.SqlParser._
import org.joda.time.DateTime

case class SandreCode(field: String,
                      code: Int,
                      name: String,
                      comment: Option[String],
                      creation: Option[DateTime],
                      updateDate: Option[DateTime])

object SandreCode {
  // Columns are read by position: champ, code, libelle, commentaire, datecreation, datemodification
  implicit val parser: RowParser[SandreCode] = {
    // field, code and name are read as non-null, so a null in any of those columns makes parsing
    // fail instead of yielding a code.
    get[String](1) ~
      get[Int](2) ~
      get[String](3) ~
      get[Option[String]](4) ~
      get[Option[DateTime]](5) ~
      get[Option[DateTime]](6) map {
      case field ~ code ~ name ~ comment ~ creation ~ updateDate =>
        SandreCode(field, code, name, comment, creation, updateDate)
    }
  }
}
