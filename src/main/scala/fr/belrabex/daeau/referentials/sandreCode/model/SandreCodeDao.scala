/*
 * Declares the contract for reading and inserting SandreCode entries by field, label or code, with
 * Guice binding it to AnormSandreCodeDao.
 */
package fr.belrabex.daeau.referentials.sandreCode.model

import java.sql.Connection

import com.google.inject.ImplementedBy

@ImplementedBy(classOf[AnormSandreCodeDao])
trait SandreCodeDao {
  def getAll(): Seq[SandreCode]

  def findByLibelle(field: String, name: String): Option[SandreCode]

  def findByCode(field: String, code: Int): Option[SandreCode]

  def findByField(field: String): Seq[SandreCode]

  /**
   * Insert runs on the caller's connection, so it joins the caller's transaction.
   */
  def insert(sandre: SandreCode)(implicit connection: Connection): Option[SandreCode]
}
