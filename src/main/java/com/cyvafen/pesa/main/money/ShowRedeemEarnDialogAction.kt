/*
 * Calls ShowRedeemEarnDialog on the supplied MainActivity to bring up that dialog.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

object ShowRedeemEarnDialogAction : Action<MainActivity> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.ShowRedeemEarnDialog()
    }
}
