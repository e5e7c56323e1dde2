/*
 * Reads the minimum of the cached bill-pay amount range, returning 0 when the range or its minimum
 * is absent.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object GovtBillMinimumAmount : (Services)-> Int? {
    override fun invoke(services: Services): Int? {
        return if(services.getCachedParameters.billPayAmountRange != null && services.getCachedParameters.billPayAmountRange?.minimum != null) {
            services.getCachedParameters.billPayAmountRange?.minimum
        }else{
            0
        }
    }
}
