/*
 * Calls goToRoot with index 1 on the activity's navigator; GoToMoneyRoot passes index 0 instead.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.main.MainActivity

internal object GoToSelfcareRoot : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(1)
    }
}
