/*
 * Creates an AmountFormatter from the cached parameters held by Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.formatters.AmountFormatter

val HandlegovtDataAmountFormatter: (Services) -> AmountFormatter =
    { services ->
        AmountFormatter(services.getCachedParameters)
    }
