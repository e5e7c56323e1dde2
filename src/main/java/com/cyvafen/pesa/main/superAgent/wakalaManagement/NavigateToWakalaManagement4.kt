/*
 * Function object that navigates the given MainActivity to the screen keyed by
 * api_name_super_agent_wakala_management.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToWakalaManagement4 : Function1<MainActivity, Unit> {
    /**
     * The string is looked up per call, and goTo gets null and false after it.
     */
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
