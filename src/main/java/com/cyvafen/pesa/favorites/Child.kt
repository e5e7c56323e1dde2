package com.cyvafen.pesa.favorites

data class Child(
    val parent: Parent,
    val id: Int,
    val title: String,
    val desc: String,
    var operationType: String,
    var position: Int = 0
) : Item {
    /**
     * CHILD marks a Child row, so other Item types must return different values.
     */
    override val itemType: Int
        get() = CHILD
}
