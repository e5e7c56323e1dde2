/*
 * Navigates the activity to the screen named by the boom-home API string resource, passing null
 * and true to goTo.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToTigoBoomHome : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_boom_home), null, true)
    }
}
