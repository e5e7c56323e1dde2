/*
 * Shows a newly built ComingSoonDialog for the activity; being internal, it is usable across the
 * module.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object ShowComingSoonDialog : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.showDialog(ComingSoonDialog(activity))
  }
}
