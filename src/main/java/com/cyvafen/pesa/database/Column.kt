package com.cyvafen.pesa.database

/**
 * One table column: its name and SQL type.
 */
class Column(val name: String, val type: SQLiteType)
