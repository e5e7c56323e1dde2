/*
 * Defines the single method a list row implements to report which integer kind of row it is.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

interface Item {
    fun getItemType():Int
}
