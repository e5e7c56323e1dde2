package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Reads the merchant type, a separate key from the bank type.
 */
object PayWithCodeFragmentSetFooterLogoPaymentServiceType1 : (Services) -> String by {
    it.preferences.retrievePayMerchantType()
}
