/*
 * Navigates to the destination named by the favourites list string resource, passing null as the
 * second argument and true as the third.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object PayWithCodeFragmentOnBackPressedNavigateFavourites : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_list_favourites), null, true)
}
