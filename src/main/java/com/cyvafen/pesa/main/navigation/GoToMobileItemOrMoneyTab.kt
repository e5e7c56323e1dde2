/*
 * Opens one of two tigoMobileItem screens through the activity's domain navigator, choosing by a
 * cached services flag.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator as DomainNavigator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

private object GoToMobileItemOrMoneyTab : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    // A true flag selects the money-tab screen, and false selects the plain one.
    val id =
        if (activity.fromServices { getCachedIsTigoShopMobileServices }) {
          R.string.api_name_tigoMobileItem_money_tab
        } else {
          R.string.api_name_tigoMobileItem
        }
    (activity.navigator as DomainNavigator).goTo(activity.getString(id), null)
  }
}
