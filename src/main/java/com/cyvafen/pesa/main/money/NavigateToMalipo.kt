/*
 * Opens the Malipo screen by its API-name string resource, passing no arguments and false as the
 * third flag.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class NavigateToMalipo : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_malipo_fragment), null, false)
    }
}
