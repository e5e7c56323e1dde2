/*
 * Chooses the header text: when the cached special-pack flag is set it returns a fixed string
 * resource from the activity, otherwise the cached bundle offer's header name.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.MainActivity

internal class OnResumeHeaderName(
    private val activity: MainActivity
) : (Services) -> String {

    override fun invoke(services: Services): String {
        if (services.getCachedIsSpecialPackSelected) {
            return activity.getString(R.string.tigo_pesa_special_pack_title)
        } else {
            // A null header name yields an empty string, so the result is never null.
            return services.getcachedBuybundleitem.headerName.orEmpty()
        }
    }
}
