/*
 * Returns the MainActivity's navigator; its body matches MainActivityNavigator exactly.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object SaiziYakoMainActivityNavigator : (MainActivity) -> Navigator {
  override fun invoke(mainActivity: MainActivity): Navigator {
    return mainActivity.navigator
  }
}
