/*
 * Works like ShowComingSoonDialog but is private to this file: it builds and shows a new
 * ComingSoonDialog.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

private object ShowComingSoonDialogAlt : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.showDialog(ComingSoonDialog(activity))
  }
}
