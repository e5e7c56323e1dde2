package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity

/**
 * Calls ShowRedeemEarnDialog on the given MainActivity to show the redeem dialog, and returns
 * nothing.
 */
private object UpdateOffersShowRedeemDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.ShowRedeemEarnDialog()
    }
}
