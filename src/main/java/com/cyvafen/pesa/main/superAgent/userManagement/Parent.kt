/*
 * Represents an expandable group row of type 0 that holds its Child rows and the one selected
 * child.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import com.cyvafen.pesa.main.merchant.userManagement.Child
import com.cyvafen.pesa.main.merchant.userManagement.Item

data class Parent(
    val id: Int,
    val icon: Int,
    val title: String,
    val desc: String
) : Item {
    /**
     * These are body properties, so equals, hashCode and copy ignore them.
     */
    var isExpanded: Boolean = false
    val childItems: ArrayList<Child> = arrayListOf()
    var selectedChild: Child? = null
    override fun getItemType(): Int = 0
}
