/*
 * Returns the MainActivity's navigator; its body is identical to SaiziYakoMainActivityNavigator.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object MainActivityNavigator : (MainActivity) -> Navigator {
  override fun invoke(mainActivity: MainActivity): Navigator {
    return mainActivity.navigator
  }
}
