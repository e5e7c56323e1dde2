/*
 * Copies the given officer mobile number into Services; a null number throws NullPointerException
 * when invoke runs, not at construction.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal class SetCachedOfficerMobileNumber (private val officerMobileNumber: String?) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedOfficerMobileNumber= officerMobileNumber!!
    }
}
