/*
 * A tree node whose nesting level is fixed at construction by counting its ancestors through
 * parent links.
 */
package com.cyvafen.pesa.favorites

data class Node(
    val id: Long,
    val parent: Node?
) {
    val childList = ArrayList<Node>()
    var isExpanded = false
    var nestingLevel = 0

    /**
     * Example: a root has level 0, and a node whose parent is a root gets level 1.
     */
    private fun calculateNestingLevel() {
        var currentParent = parent
        while (currentParent != null) {
            ++nestingLevel
            currentParent = currentParent.parent
        }
    }

    init {
        calculateNestingLevel()
    }
}
