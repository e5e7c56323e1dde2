/*
 * Function object that makes the activity's navigator open the screen keyed by a string resource.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

private object NavigateToWakalaManagement7 : Function1<MainActivity, Unit> {
    /**
     * The resource is resolved at invoke time, and goTo also gets null and false.
     */
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
