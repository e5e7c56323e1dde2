package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantInteractorForInfo : (Services) -> MerchantInteractor {
    /**
     * Built the same way as in MerchantInteractorFactory, as a new instance each call.
     */
    override fun invoke(it: Services): MerchantInteractor =
        MerchantInteractor(
            api = it.api,
            preferences = it.preferences
        )
}
