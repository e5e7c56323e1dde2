/*
 * Switches the main activity's toolbar to the DEFAULT setup, passing 0 as the second argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.toolbar.ToolbarSetup

object ShowDefaultToolbar : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) = mainActivity.setUpToolbar(ToolbarSetup.DEFAULT, 0)
}
