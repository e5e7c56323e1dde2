/*
 * Returns genericPopupConfig.expDate; a null cachedParameters or config reaches the !! and throws
 * NullPointerException.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object PopupExpDate : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.cachedParameters?.genericPopupConfig!!.expDate
    }

}
