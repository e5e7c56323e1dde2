/*
 * Navigates back one step on the activity's navigator and ignores the Boolean that goBack returns.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

internal object HandleVerifyEmailResponse : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goBack()
    }
}
