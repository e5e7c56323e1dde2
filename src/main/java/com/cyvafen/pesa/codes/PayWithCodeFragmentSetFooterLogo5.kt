/*
 * Overwrites the stored pay-merchant bank type with an empty string.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentSetFooterLogo5 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
