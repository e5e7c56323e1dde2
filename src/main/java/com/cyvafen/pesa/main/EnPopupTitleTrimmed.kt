/*
 * Returns popUpDataEN's title trimmed of surrounding whitespace, never null, because a null
 * config, data or title throws.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object EnPopupTitleTrimmed : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.genericPopupConfig!!.popUpDataEN!!.title!!.trim()
    }

}
