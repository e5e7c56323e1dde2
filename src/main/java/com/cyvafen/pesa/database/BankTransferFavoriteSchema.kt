/*
 * Describes the bank transfer favorites table: its name, and a column set built from the six
 * fields below in the listed order.
 */
package com.cyvafen.pesa.database

import com.cyvafen.pesa.database.SQLiteType.DOUBLE
import com.cyvafen.pesa.database.SQLiteType.INTEGER_PRIMARY_KEY
import com.cyvafen.pesa.database.SQLiteType.TEXT
import com.cyvafen.pesa.database.SQLiteType.TEXT_NOT_NULL

/**
 * Defines the tables and columns to store favorites for Bank Transfer in the database.
 */
object BankTransferFavoriteSchema : Schema {
  override val tableName: String
    get() = "favorites_bank_transfer"

  /**
   * A new Columns is built on each read, and its constructor rejects blank or duplicate names, so
   * a renamed field that clashes with another throws here.
   */
  override val columns: Columns
    get() = Columns(id, favoriteName, bankId, accountId, description, amount)

  val id = Column("_id", INTEGER_PRIMARY_KEY)
  /**
   * Only the favorite name is not null; bank, account, description and amount may be absent.
   */
  val favoriteName = Column("favorite_name", TEXT_NOT_NULL)
  val bankId = Column("bank_id", TEXT)
  val accountId = Column("account_id", TEXT)
  val description = Column("description", TEXT)
  val amount = Column("amount", DOUBLE)
}
