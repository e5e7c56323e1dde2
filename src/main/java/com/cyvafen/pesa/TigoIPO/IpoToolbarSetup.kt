/*
 * Shows the MainActivity toolbar with the R.string.ipo title, and passes Navigator.MONEY_TAB to
 * setUpToolbar along with these toolbar settings.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object IpoToolbarSetup: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(
                titleId = R.string.ipo,
                visible = true), Navigator.MONEY_TAB
        )
    }
}
