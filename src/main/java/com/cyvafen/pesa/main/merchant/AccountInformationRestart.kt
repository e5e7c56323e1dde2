/*
 * Calls restartApp inside the fragment's inMainActivity block, packaged as a zero-argument
 * callback.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restartApp

internal class AccountInformationRestart(private val fragment: MerchantFragment) : () -> Unit {
  override fun invoke() {
    fragment.inMainActivity {
      restartApp()
    }
  }
}
