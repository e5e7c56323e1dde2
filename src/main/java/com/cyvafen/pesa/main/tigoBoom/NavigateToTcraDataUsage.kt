/*
 * Sends the activity's navigator to the destination whose name comes from the
 * api_name_tcra_data_usage string resource, resolved at call time.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToTcraDataUsage : (MainActivity)-> Unit{
    override  fun invoke(activity: MainActivity) {
        // Passes no arguments and uses clearStack = true.
        activity.navigator.goTo(
            activity.getString(R.string.api_name_tcra_data_usage), null, clearStack = true

        )


    }

}
