package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Same reset as SetFooterLogoClearBankType and SetFooterLogo10; any later read sees it.
 */
object PayWithCodeFragmentSetFooterLogo3 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
