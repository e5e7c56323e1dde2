/*
 * A top row of the expandable user list with item type 0, which holds its children and the child
 * that is selected.
 */
package com.cyvafen.pesa.main.merchant.userManagement

data class Parent(
        val id: Int,
        val icon: Int,
        val title: String,
        val desc: String
) : Item {
    /**
     * These properties are in the class body, so data-class equals, hashCode and copy ignore them.
     */
    var isExpanded = false
    val childItems = ArrayList<Child>()
    var selectedChild: Child? = null
    override fun getItemType() = 0
}
