/*
 * Reads the stored pay-merchant bank type from preferences as a nullable string.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedBankType : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveIsPayMerchantBankType()
}
