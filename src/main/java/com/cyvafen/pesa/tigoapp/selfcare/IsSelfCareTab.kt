/*
 * True when the main activity's navigator currently sits on tab index 1.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity

val IsSelfCareTab: (MainActivity) -> Boolean =
    { fromMainActivity -> fromMainActivity.navigator.currentTab == 1 }
