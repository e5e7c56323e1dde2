/*
 * Forwards to the activity's navigateToAppUpgrade method when invoked with a MainActivity.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

private object NavigateToAppUpgradeAction : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigateToAppUpgrade()
  }
}
