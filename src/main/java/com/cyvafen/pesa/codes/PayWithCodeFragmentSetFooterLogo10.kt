package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Same write as SetFooterLogoClearBankType; keep them in step if the key changes.
 */
object PayWithCodeFragmentSetFooterLogo10 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
