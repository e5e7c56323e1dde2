/*
 * Copies a notification entry's fields into the contact details cached on Services, as an action
 * that runs once Services is supplied.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.MerchantAddNotificationParameters

internal class CacheAddNotificationDetails(val it: MerchantAddNotificationParameters) : (Services) -> Unit {
    // region Methods

    override operator fun invoke(services: Services) = it.run {
        // The id, type, mobile number and email fill the first four positions; positions five, six
        // and eight are null, and the language is passed as its toString form.
        services.cachedAddNotificationDetails = EntityContactDetails(
            id, EntityContactType, EntityContactMobileNo, EntityContactEmailAddress, null, null, EntityContactLanguage.toString(), null)
    }

    // endregion Methods
}
