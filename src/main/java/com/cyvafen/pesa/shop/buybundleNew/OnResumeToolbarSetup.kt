package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object OnResumeToolbarSetup : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) {
    // Title and back button never vary; the tab is SELFCARE_TAB when fromServices(SelfcareFlag)
    // holds, otherwise MONEY_TAB.
    mainActivity.setUpToolbar(
        ToolbarSetup(
            pageTitle = R.string.buy_bundle,
            showBackButton = true
        ),
        if (mainActivity.fromServices(SelfcareFlag)) {
          Navigator.SELFCARE_TAB
        } else {
          Navigator.MONEY_TAB
        }
    )
  }
}
