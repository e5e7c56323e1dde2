/*
 * Opens the screen named by the tigoMobileItem string resource through the activity's domain
 * navigator, passing null as argument.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator as DomainNavigator
import com.cyvafen.pesa.main.MainActivity

private object GoToTigoMobileItem : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    (activity.navigator as DomainNavigator).goTo(activity.getString(R.string.api_name_tigoMobileItem), null)
  }
}
