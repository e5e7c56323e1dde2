/*
 * Lets list rows report a numeric row type: Parent gives 0 and Child gives 1.
 */
package com.cyvafen.pesa.main.merchant.userManagement

interface Item {
    fun getItemType(): Int
}
