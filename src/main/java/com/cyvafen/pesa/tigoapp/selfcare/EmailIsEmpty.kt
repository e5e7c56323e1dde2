/*
 * Tests for an empty SIM details email; throws when either the details or the email itself is
 * null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val EmailIsEmpty: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        val email = details!!.EMAIL
        email!!.length == 0
    }
