/*
 * Function object that asks the activity's navigator to open the screen named by a string
 * resource.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToWakalaManagement2 : Function1<MainActivity, Unit> {
    /**
     * The name is resolved on every invoke, then passed to goTo with null and false.
     */
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
