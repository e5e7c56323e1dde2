/*
 * True exactly when Services holds a cached government pay number.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object HasGovtPayNumber : (Services) -> Boolean {

    override fun invoke(service: Services): Boolean = service.getCachedGovtPayNumber != null
}
