/*
 * Navigates, through the activity's navigator, to the destination named by string resource
 * api_name_super_agent, passing null and false.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object BillPayFragmentRenderGoToSuperAgent : (
    MainActivity
) -> Unit {
  override fun invoke(
      it: MainActivity
  ) {
    it.navigator.goTo(it.getString(R.string.api_name_super_agent), null, false)
  }
}
