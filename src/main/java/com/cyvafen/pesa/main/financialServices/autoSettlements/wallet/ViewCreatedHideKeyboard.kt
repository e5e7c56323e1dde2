/*
 * Calls the project's hideKeyboard extension on the given MainActivity.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

val ViewCreatedHideKeyboard: (MainActivity) -> Unit = { it.hideKeyboard() }
