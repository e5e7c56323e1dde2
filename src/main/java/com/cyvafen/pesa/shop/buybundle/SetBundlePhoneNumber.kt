/*
 * Copies the current text of the fragment's phone_input ContactInput into the services'
 * cachedBundlePhoneNumber.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.transfers.contacts.input.ContactInput

class SetBundlePhoneNumber(private val fragment: PlanDetailWithContactFragment) : (Services) -> Unit {

    override fun invoke(services: Services) {

        // view!! throws when the fragment has no view, before it is created or after it is
        // destroyed.
        services.cachedBundlePhoneNumber =

            fragment.view!!.findViewById<ContactInput>(R.id.phone_input).text

    }

}
