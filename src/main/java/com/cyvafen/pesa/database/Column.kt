package com.cyvafen.pesa.database

/**
 * One table column: its name and SQL type. T is the Kotlin type of the values it holds.
 */
class Column<T>(val name: String, val type: SQLiteType)
