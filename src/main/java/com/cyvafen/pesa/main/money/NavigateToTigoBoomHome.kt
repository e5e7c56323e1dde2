/*
 * Opens the Tigo Boom home screen by its API-name string resource, passing no arguments and false
 * as the third flag.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class NavigateToTigoBoomHome : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_boom_home), null, false)
    }
}
