/*
 * Returns the cached govtBillAsseType's controlNumber, and throws NullPointerException when
 * govtBillAsseType is null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val OnViewCreatedControlNumber: (Services) -> String =
    { services ->
        services.getCachedParameters.govtBillAsseType!!.controlNumber
    }
