/*
 * Navigates the given activity to the screen named by the super agent string resource.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OpenSuperAgentScreen : (MainActivity) -> Unit{
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_super_agent), null, false)
    }
}
