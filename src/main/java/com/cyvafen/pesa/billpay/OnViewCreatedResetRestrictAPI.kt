/*
 * Sets cachedGovtPayRestrictAPI on Services back to zero when invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val OnViewCreatedResetRestrictAPI: (Services) -> Unit = { services ->
        services.cachedGovtPayRestrictAPI = 0
    }
