/*
 * Describes the bill pay favorites table: its name, and a column set made from the six fields
 * below in the order listed.
 */
package com.cyvafen.pesa.database

import com.cyvafen.pesa.database.SQLiteType.DOUBLE
import com.cyvafen.pesa.database.SQLiteType.INTEGER_PRIMARY_KEY
import com.cyvafen.pesa.database.SQLiteType.TEXT
import com.cyvafen.pesa.database.SQLiteType.TEXT_NOT_NULL

/**
 * Defines the tables and columns for saving bill pay favorites in the database.
 */
object BillPayFavoriteSchema : Schema {
  override val tableName: String
    get() = "favorites_bill_pay"

  /**
   * Each read builds a fresh Columns, whose constructor throws if a name is blank or repeated, so
   * clashing names fail here.
   */
  override val columns: Columns
    get() = Columns(id, favoriteName, companyId, referenceNumber, description, amount)

  val id = Column("_id", INTEGER_PRIMARY_KEY)
  /**
   * Only the favorite name is declared not null; company, reference number, description and amount
   * may be left out.
   */
  val favoriteName = Column("favorite_name", TEXT_NOT_NULL)
  val companyId = Column("company_id", TEXT)
  val referenceNumber = Column("reference_number", TEXT)
  val description = Column("description", TEXT)
  val amount = Column("amount", DOUBLE)
}
