/*
 * Navigates back and passes the navigator's Boolean goBack result on to the caller instead of
 * discarding it.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

internal object ShowErrorDialogGoBack : Function1<MainActivity, Boolean> {
    override fun invoke(mainActivity: MainActivity): Boolean {
        return mainActivity.navigator.goBack()
    }
}
