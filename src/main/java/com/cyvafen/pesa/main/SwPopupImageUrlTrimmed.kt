/*
 * Returns popUpDataSW's imageURL with leading and trailing whitespace removed, so " b.png "
 * becomes "b.png"; any null link throws.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object SwPopupImageUrlTrimmed : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.genericPopupConfig!!.popUpDataSW!!.imageURL!!.trim()
    }

}
