/*
 * Describes a database table by its name and its columns.
 */
package com.cyvafen.pesa.database

interface Schema
{
    val tableName: String
    val columns: Columns
}
