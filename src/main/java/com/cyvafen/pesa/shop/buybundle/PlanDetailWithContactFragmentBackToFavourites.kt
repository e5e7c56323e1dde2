/*
 * Sends the main activity's navigator to the screen named by the favourites-list string resource,
 * passing null and true to goTo.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.main.MainActivity

object PlanDetailWithContactFragmentBackToFavourites : (MainActivity) -> Unit
{
  override fun invoke(activity: MainActivity)
  {
    val navigator = activity.navigator
    val findString: String = activity.getString(com.cyvafen.pesa.R.string.api_name_list_favourites)
    navigator.goTo(findString, null, true)
  }
}
