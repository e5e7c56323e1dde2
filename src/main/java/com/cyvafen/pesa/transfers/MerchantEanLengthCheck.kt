/*
 * True only when the stored merchant lookup value has exactly 12 characters; 11 or 13 give false.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object MerchantEanLengthCheck : (Services) -> Boolean {
    override fun invoke(services: Services) =
        services.preferences.retrieveMerchantEntityEanLookUp().count() == 12
}
