/*
 * Supplies the customer support phone number from the parameters, or an empty string when none is
 * set.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.api.responses.Parameters

class CustomerSupportInteractor (val parameters: Parameters){
    val getCustomerSupportPhoneNumber: String
        get() = parameters.customerSupportPhoneNumber ?: ""
}
