/*
 * Reads the string stored by retrievePayMerchantType from preferences, unchanged.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentSetFooterLogoPaymentServiceType : (Services) -> String by {
    it.preferences.retrievePayMerchantType()
}
