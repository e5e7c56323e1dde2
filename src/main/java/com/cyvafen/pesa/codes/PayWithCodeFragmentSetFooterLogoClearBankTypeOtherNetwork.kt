package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Resets the stored bank type, which OnViewCreatedStoredBankType reads back later.
 */
object PayWithCodeFragmentSetFooterLogoClearBankTypeOtherNetwork : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
