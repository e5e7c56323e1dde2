/*
 * Fixed log text reported when the root fragment is already in the stack and is reused.
 */
package com.cyvafen.pesa.main.navigation

internal object RootInStackMessage : () -> String {
    override fun invoke(): String {
        return "Root Fragment was present in the stack already. Displaying one acquired from the stack."
    }
}
