package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity

/**
 * Ignores the activity it is given and calls openBuyBundle on the fragment captured at
 * construction.
 */
private class KinaraDetailsOpenBuyBundle(private val fragment: SuperAgentFragment) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        fragment.openBuyBundle()
    }
}
