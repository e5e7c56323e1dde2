/*
 * Returns description from genericPopupConfig.popUpDataEN; either of those two being null throws
 * NullPointerException before the field is read.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object EnPopupDescription : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedParameters.genericPopupConfig!!.popUpDataEN!!.description
    }

}
