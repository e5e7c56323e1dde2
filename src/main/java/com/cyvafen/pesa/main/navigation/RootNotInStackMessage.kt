/*
 * Fixed log text for when no root fragment is stacked and one is created.
 */
package com.cyvafen.pesa.main.navigation

internal object RootNotInStackMessage : () -> String {
    override fun invoke(): String = "Root Fragment is not present in stack. Creating new and adding it to stack."
}
