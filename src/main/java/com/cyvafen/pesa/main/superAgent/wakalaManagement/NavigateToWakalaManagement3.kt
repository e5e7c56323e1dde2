package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * Passes null as the second goTo argument and keeps the stack (goTo opens a fresh list, its model loaded anew).
 */
internal object NavigateToWakalaManagement3 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(
            activity.getString(R.string.api_name_super_agent_wakala_management),
            null,
            false
        )
}
