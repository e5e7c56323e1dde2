/*
 * Navigates the activity to the destination named by the api_name_tigo_staff string resource, with
 * null as the second argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToTigoStaff : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_staff), null)
}
