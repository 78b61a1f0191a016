package fr.belrabex.daeau.piezometry.model

import org.joda.time.DateTime
import play.api.libs.json.{Format, JodaReads, JodaWrites, Reads}

/**
 * JSON support shared by the models of this package: dates travel as epoch milliseconds, and an
 * absent or null optional field reads as None.
 */
package object piezometerLinks {
  implicit val dateTimeFormat: Format[DateTime] =
    Format(JodaReads.DefaultJodaDateTimeReads, JodaWrites.JodaDateTimeNumberWrites)

  implicit def optionReads[T: Reads]: Reads[Option[T]] = ai.x.play.json.implicits.optionWithNull[T]
}
