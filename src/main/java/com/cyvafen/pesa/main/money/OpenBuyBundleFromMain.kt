/*
 * Ignores the given activity and calls openBuyBundle on the fragment it was built with.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

class OpenBuyBundleFromMain(private val fragment: MoneyFragment) : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) = fragment.openBuyBundle()
}
