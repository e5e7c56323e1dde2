/*
 * Returns the officer mobile number cached on Services, the same property that
 * OfficerMobileNumberGetter reads.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

object EditOfficerMobileNumberGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedOfficerMobileNumber
    }
}
