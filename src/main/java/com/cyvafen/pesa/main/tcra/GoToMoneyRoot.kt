/*
 * Calls goToRoot with index 0 on the activity's navigator; GoToSelfcareRoot passes index 1
 * instead.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.main.MainActivity

internal object GoToMoneyRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(0)
    }
}
