/*
 * Returns popUpDataEN's imageURL with leading and trailing whitespace removed, so " a.png "
 * becomes "a.png"; any null link throws.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object EnPopupImageUrlTrimmed : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.genericPopupConfig!!.popUpDataEN!!.imageURL!!.trim()
    }

}
