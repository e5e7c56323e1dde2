/*
 * Opens whichever screen name it receives through the bound activity's domain navigator, with no
 * argument.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.domain.main.Navigator as DomainNavigator
import com.cyvafen.pesa.main.MainActivity

private class GoToSelectedScreen(private val activity: MainActivity) : (String) -> Unit {
  override fun invoke(it: String) {
    (activity.navigator as DomainNavigator).goTo(it, null)
  }
}
