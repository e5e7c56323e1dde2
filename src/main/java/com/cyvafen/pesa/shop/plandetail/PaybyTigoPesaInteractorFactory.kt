/*
 * Builds a PaybyTigoPesaInteractor from the services' api and preferences plus the fragment's
 * context; requireContext throws if the fragment is not attached.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal class PaybyTigoPesaInteractorFactory(
    private val fragment: PaybyTigoPesaFragment) : (Services) -> PaybyTigoPesaInteractor {
    override fun invoke(services: Services): PaybyTigoPesaInteractor {
        return PaybyTigoPesaInteractor(services.api, services.preferences, fragment.requireContext())
    }
}
