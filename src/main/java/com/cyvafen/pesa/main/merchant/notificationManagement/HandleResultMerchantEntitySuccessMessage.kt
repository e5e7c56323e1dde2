/*
 * Picks the string resource id for a success message. The choice depends on the cached selected
 * merchant notification value and, in the add or edit case, on the contact details given to the
 * constructor.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal class HandleResultMerchantEntitySuccessMessage(private val notificationDetails: EntityContactDetails?) :
    (Services) -> Int {
    override fun invoke(services: Services) : Int {
        // Only the exact strings deactive_contact and add_edit_contact are treated specially, and
        // any other value falls through to the add message.
        return if (services.getCachedSelectedMerchantNotification == "deactive_contact") R.string.merchant_notification_management_delete_success
        else if (services.getCachedSelectedMerchantNotification == "add_edit_contact") {
            // A contact without an id is a new one; otherwise it was edited
            if (notificationDetails != null) {
                // For example, an id that is null or "" gives the add message and a non-empty id
                // gives modify. When notificationDetails itself is null, the outer else picks
                // modify instead.
                if (notificationDetails.id != null && notificationDetails.id!!.isNotEmpty()) R.string.merchant_notification_management_modify_success
                else R.string.merchant_notification_management_add_success
            }
            else R.string.merchant_notification_management_modify_success
        }
        else R.string.merchant_notification_management_add_success
    }
}
