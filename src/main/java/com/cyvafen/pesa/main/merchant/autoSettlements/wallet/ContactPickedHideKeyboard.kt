/*
 * Contact-picked handler whose only effect is calling hideKeyboard on the activity.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal val ContactPickedHideKeyboard: (MainActivity) -> Unit = { it.hideKeyboard() }
