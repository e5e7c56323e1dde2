package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object BuyBundleComingSoon : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Same body as LoanServiceComingSoon; a new dialog instance is created each call.
        activity.showDialog(ComingSoonDialog(activity))
    }
}
