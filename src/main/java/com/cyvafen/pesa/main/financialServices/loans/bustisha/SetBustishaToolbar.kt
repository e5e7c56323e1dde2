/*
 * Sets up the MainActivity toolbar under the money tab. The title is the given string resource, or
 * the Bustisha loan services title when none was supplied.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal class SetBustishaToolbar(private val title: Int?) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        if (title != null) {
            // Both branches pass Navigator.MONEY_TAB from the navigation package, not the domain
            // Navigator used by the loan openers.
            activity.setUpToolbar(
                ToolbarSetup(
                    titleId = title
                ), Navigator.MONEY_TAB
            )
        } else {
            activity.setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.loan_bustisha_services
                ), Navigator.MONEY_TAB
            )
        }
    }
}
