/*
 * Returns buttonText from genericPopupConfig.popUpDataSW; throws NullPointerException when either
 * the config or popUpDataSW is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object SwPopupButtonText : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.genericPopupConfig!!.popUpDataSW!!.buttonText
    }

}
