/*
 * Reads the stored IMEI string from the Services preferences and returns it.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val OnViewCreated10ImeiProvider: (Services) -> String =
    { services ->
        services.preferences.retrieveIMEI()
    }
