/*
 * True only when cachedParameters, genericPopupConfig and enable are all non-null and enable is
 * true; otherwise false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object GenericPopupEnabled : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedParameters?.genericPopupConfig?.enable == true
    }

}
