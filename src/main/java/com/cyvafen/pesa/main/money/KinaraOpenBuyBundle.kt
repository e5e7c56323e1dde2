/*
 * When invoked, calls openBuyBundle on the MoneyFragment it holds and ignores the activity
 * argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

class KinaraOpenBuyBundle(private val fragment: MoneyFragment) {
    operator fun invoke(context: MainActivity) = fragment.openBuyBundle()
}
