/*
 * An expandable parent row that holds child items and an optional selected child; its itemType is
 * always PARENT.
 */
package com.cyvafen.pesa.favorites

data class Parent(
    val id: Int,
    val icon: Int,
    val title: String
) : Item {
    val childItems = ArrayList<Child>()
    var isExpanded = false
    var selectedChild: Child? = null
    override val itemType: Int
        get() = PARENT
}
