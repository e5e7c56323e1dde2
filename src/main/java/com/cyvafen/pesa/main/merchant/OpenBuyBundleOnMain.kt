/*
 * A callback that takes a MainActivity and calls openBuyBundle on the captured fragment.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

internal class OpenBuyBundleOnMain(private val fragment: MerchantFragment) : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    fragment.openBuyBundle()
  }
}
