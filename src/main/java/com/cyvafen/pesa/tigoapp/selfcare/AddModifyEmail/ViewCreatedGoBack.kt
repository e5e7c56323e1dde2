/*
 * Performs a single back navigation on the activity's navigator and returns nothing to the caller.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

internal object ViewCreatedGoBack : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goBack()
    }
}
