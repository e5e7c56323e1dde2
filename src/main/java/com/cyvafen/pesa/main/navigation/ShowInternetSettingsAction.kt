/*
 * Delegates to the activity's ShowInterNetSettings method each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

private object ShowInternetSettingsAction : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.ShowInterNetSettings()
  }
}
