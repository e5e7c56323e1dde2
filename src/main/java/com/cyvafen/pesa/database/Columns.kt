/*
 * Holds table columns in the order given, rejects blank or repeated names at construction, and
 * renders them as comma-separated "name type" text.
 */
package com.cyvafen.pesa.database

class Columns(vararg columns: Column) {
  private val cols = columns.toList()

  init {
    columns.map { it.name }.let { names ->
      require(names.all { it.isNotBlank() }) {
        "Columns must have non-empty, non-blank names"
      }
      // Names are compared exactly, so names that differ only in case both pass.
      require(names.distinct().size == names.size) {
        "All columns must have unique names"
      }
    }
  }

  fun listed(): String =
          cols.joinToString(", ") { column -> "${column.name} ${column.type.textually}" }

  fun listed(string: String): String =
          cols.joinToString(", ") { column -> "${column.name}}" }
}
