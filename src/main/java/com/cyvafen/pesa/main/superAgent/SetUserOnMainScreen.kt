/*
 * Sets the activity's UserOnMainScree flag to true and never assigns false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity

internal object SetUserOnMainScreen : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.UserOnMainScree = true
    }
}
