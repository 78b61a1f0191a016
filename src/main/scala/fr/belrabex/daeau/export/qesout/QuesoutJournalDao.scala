package fr.belrabex.daeau.export.qesout

import java.sql.Connection
import javax.inject.Inject

import anorm._
import org.joda.time.DateTime

/**
 * Journal of the piezometers whose data must be exported again, each with the earliest date from
 * which its data changed.
 */
class QuesoutJournalDao @Inject()() {

  /**
   * Records that the piezometer's data changed from date on. An earlier date replaces the one in
   * the journal, a later one leaves it in place. Runs on the caller's connection, so it commits or
   * rolls back with the caller's transaction.
   */
  def updateJournal(date: DateTime, idPiezo: Int)(implicit c: Connection): Unit = {
    SQL"""INSERT INTO journal_qesout (codepiezometre, datedebut) VALUES ($idPiezo, ${date.toDate})
          ON CONFLICT (codepiezometre) DO UPDATE SET datedebut = LEAST(journal_qesout.datedebut, EXCLUDED.datedebut)"""
      .executeUpdate()
  }
}
