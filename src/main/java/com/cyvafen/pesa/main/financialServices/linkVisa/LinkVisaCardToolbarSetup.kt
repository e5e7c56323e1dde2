/*
 * Configures the MainActivity toolbar with the add_visa_card title and a back arrow, passing
 * Navigator.MONEY_TAB to setUpToolbar along with the ToolbarSetup.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object LinkVisaCardToolbarSetup  : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.add_visa_card,
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    }

}
