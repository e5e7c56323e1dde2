/*
 * Returns the agent screen labels string exactly as retrieveAgentScreenLabels gives it.
 */
package com.cyvafen.pesa

internal object ErrorMessageLabelsDecrypted : (Services) -> String {
    override fun invoke(from: Services): String = from.preferences.retrieveAgentScreenLabels()
}
