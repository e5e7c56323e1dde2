/*
 * Checks the details before the MSISDN, so the && short-circuit stops the !! from firing on
 * missing details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val HasMsisdn: (Services) -> Boolean =
    { fromServices ->
        fromServices.getSelfcare.mResponseSimDetails != null && fromServices.getSelfcare.mResponseSimDetails!!.MSISDN != null
    }
