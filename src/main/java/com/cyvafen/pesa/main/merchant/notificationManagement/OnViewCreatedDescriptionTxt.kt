/*
 * Maps the cached selected merchant notification mode to a description string resource id. It
 * checks "deactive_contact" first, then "add_edit_contact", and any other mode gets the general
 * description.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal object OnViewCreatedDescriptionTxt : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return  if(services.getCachedSelectedMerchantNotification=="deactive_contact"){
            R.string.merchant_notification_management_delete_desc
        }
        else if(services.getCachedSelectedMerchantNotification=="add_edit_contact"){
            R.string.merchant_notification_management_modify_desc
        }
        else{
            // Modes are compared by exact, case-sensitive equality, so any other spelling lands
            // here.
            R.string.merchant_notification_management_description
        }}
}
