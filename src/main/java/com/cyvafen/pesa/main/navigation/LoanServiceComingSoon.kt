/*
 * Shows a ComingSoonDialog on the given activity through showDialog, building a new dialog on
 * every call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object LoanServiceComingSoon : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
