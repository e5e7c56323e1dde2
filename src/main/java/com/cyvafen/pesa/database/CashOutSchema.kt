package com.cyvafen.pesa.database

import com.cyvafen.pesa.database.SQLiteType.INTEGER
import com.cyvafen.pesa.database.SQLiteType.TEXT_NOT_NULL_PRIMARY_KEY

/**
 * Defines the table and columns for recorded cash-out usages in the database.
 */
object CashOutSchema : Schema {
  override val tableName: String
    get() = "cashout_statistics"

  override val columns: Columns
    get() = Columns(msisdnColumn, recordedUsagesColumn)

  /**
   * MSISDN is the primary key, so each number has at most one usage row.
   */
  val msisdnColumn = Column("msisdn", TEXT_NOT_NULL_PRIMARY_KEY)
  /**
   * Rows start at 0 and go up by one per recorded cash-out.
   */
  val recordedUsagesColumn = Column("recorded_usages", INTEGER)
}
