/*
 * Returns the officer mobile number cached on Services, which the list binder compares each row
 * against.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

object OfficerMobileNumberGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedOfficerMobileNumber
    }
}
