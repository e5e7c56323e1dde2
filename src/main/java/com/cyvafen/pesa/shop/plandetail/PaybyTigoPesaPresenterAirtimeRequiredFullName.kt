/*
 * Reads the fullName of the cached bundle item's selectedContact, giving null when the contact is
 * null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaPresenterAirtimeRequiredFullName : (Services) -> String? {
    override fun invoke(services: Services) =
            services.getcachedBuybundleitem.selectedContact?.fullName
}
