package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantInteractorFactory : (Services) -> MerchantInteractor {
    /**
     * Builds a new interactor on every call. Nothing is cached.
     */
    override fun invoke(it: Services): MerchantInteractor =
        MerchantInteractor(
            api = it.api,
            preferences = it.preferences
        )
}
