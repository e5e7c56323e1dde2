/*
 * Configures the activity's toolbar as visible with the bill_pay title shown, passing
 * Navigator.MONEY_TAB as the second argument to setUpToolbar.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object BillPayFragmentRenderToolbar : (
    MainActivity
) -> Unit {
  override fun invoke(
      it: MainActivity
  ) {
    it.setUpToolbar(
        ToolbarSetup(
            titleId = R.string.bill_pay,
            showTitle = true,
            visible = true
        ), Navigator.MONEY_TAB
    )
  }
}
