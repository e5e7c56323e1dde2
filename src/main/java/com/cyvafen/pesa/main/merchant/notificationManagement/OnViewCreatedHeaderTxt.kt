/*
 * Picks the header string resource id from the cached selected merchant notification mode, using
 * the same two mode strings as the description lookup.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal object OnViewCreatedHeaderTxt : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return   if(services.getCachedSelectedMerchantNotification=="deactive_contact"){
            R.string.merchant_notification_management_delete
        }
        else if(services.getCachedSelectedMerchantNotification=="add_edit_contact"){
            R.string.merchant_notification_management_modify
        }
        else{
            // Any mode that is neither of the two exact strings gets the confirm heading.
            R.string.merchant_notification_management_confirm_description
        }
    }
}
