/*
 * Does the same navigation as GoToTigoMobileItem: it resolves the tigoMobileItem resource name and
 * opens it through the domain navigator.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator as DomainNavigator
import com.cyvafen.pesa.main.MainActivity

private object GoToTigoMobileItemAlt : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    (activity.navigator as DomainNavigator).goTo(activity.getString(R.string.api_name_tigoMobileItem), null)
  }
}
