package fr.belrabex.daeau

import example.LandmarkExample
import play.api.db.Database

/**
 * The database that scripts/with-postgres starts, and the DAOs that Guice gives through their
 * traits, wired as the example program wires them.
 */
object TestDatabase {
  lazy val injector = LandmarkExample.injector(sys.env("JDBC_URL"))

  lazy val database: Database = injector.getInstance(classOf[Database])

  def dao[T](daoClass: Class[T]): T = injector.getInstance(daoClass)

  def truncate(tables: String*): Unit = database.withConnection { c =>
    c.createStatement().execute("TRUNCATE " + tables.mkString(", "))
  }
}
