/*
 * Saves an empty string as the pay-merchant bank type and returns nothing.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentSetFooterLogo6 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
