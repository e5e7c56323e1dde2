/*
 * Function object that sends the activity's navigator to the screen keyed by a string resource.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToWakalaManagement1 : Function1<MainActivity, Unit> {
    /**
     * The key is read from resources on each call, and null and false fill the other goTo
     * arguments.
     */
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
