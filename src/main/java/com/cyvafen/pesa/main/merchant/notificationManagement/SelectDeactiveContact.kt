/*
 * Records deactivation as the selected notification action on Services; the list binder sets this
 * before it navigates.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object SelectDeactiveContact : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSelectedMerchantNotification = "deactive_contact"
    }
}
