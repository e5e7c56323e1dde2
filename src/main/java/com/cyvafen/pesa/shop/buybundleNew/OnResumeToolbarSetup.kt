package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object OnResumeToolbarSetup : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) {
    // Title and back button never vary; the tab is SELFCARE_TAB when fromServices(OnResumeIsBuyBundleFromDataUsage)
    // holds, otherwise MONEY_TAB.
    mainActivity.setUpToolbar(
        ToolbarSetup(
            titleId = R.string.buy_bundle,
            showBackArrow = true
        ),
        if (mainActivity.fromServices(OnResumeIsBuyBundleFromDataUsage) == true) {
          Navigator.SELFCARE_TAB
        } else {
          Navigator.MONEY_TAB
        }
    )
  }
}
