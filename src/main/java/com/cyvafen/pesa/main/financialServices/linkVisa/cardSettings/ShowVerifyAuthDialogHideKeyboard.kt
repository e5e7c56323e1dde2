/*
 * Calls the hideKeyboard extension on the MainActivity it receives and has no other effect.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

internal object ShowVerifyAuthDialogHideKeyboard : (MainActivity) -> Unit {

    override fun invoke(from: MainActivity) {
        from.hideKeyboard()
    }
}
