/*
 * Function object that hands the activity's navigator the destination named by a string resource.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToWakalaManagement5 : Function1<MainActivity, Unit> {

    /**
     * getString runs on each invoke, and the result goes to goTo with null and false.
     */
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
