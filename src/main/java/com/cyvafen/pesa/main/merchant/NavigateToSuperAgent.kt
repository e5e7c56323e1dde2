/*
 * Navigates to the screen named by the api_name_super_agent string resource through the activity
 * navigator's goTo, with null and false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToSuperAgent : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_super_agent), null, false)
}
