/*
 * Delegates to the activity's ShowMerchantLukuTokenDialog method each time this action is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

private object ShowMerchantLukuTokenDialogAction : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.ShowMerchantLukuTokenDialog()
  }
}
