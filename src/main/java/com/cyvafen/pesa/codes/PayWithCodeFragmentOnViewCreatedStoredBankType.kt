/*
 * Reads the stored pay-merchant bank type string from preferences as is.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedStoredBankType : (Services) -> String by { it.preferences.retrieveIsPayMerchantBankType() }
