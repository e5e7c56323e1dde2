package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

private object PopupExpDate : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        // Null parameters reach the !! via ?. and throw like a null config. Only expDate itself
        // may be null.
        return services.cachedParameters?.genericPopupConfig!!.expDate
    }

}
