/*
 * Navigates to the destination named by the api_name_list_favourites string resource, which is
 * looked up through the activity on every call.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToListFavourites : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Passes no arguments and uses clearStack = true.
        activity.navigator.goTo(
            activity.getString(R.string.api_name_list_favourites), null, clearStack = true

        )


    }

}
