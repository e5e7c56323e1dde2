package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Resets the stored bank type, which OnViewCreated8 reads back later.
 */
object PayWithCodeFragmentSetFooterLogo4 : (Services) -> Unit by {
    it.preferences.saveIsPayMerchantBankType("")
}
