/*
 * Resolves the merchant tigoMobileItem screen name from string resources and hands it to the
 * activity's domain navigator with no argument.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator as DomainNavigator
import com.cyvafen.pesa.main.MainActivity

private object GoToMerchantTigoMobileItem : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    (activity.navigator as DomainNavigator).goTo(activity.getString(R.string.api_name_merchant_tigoMobileItem), null)
  }
}
