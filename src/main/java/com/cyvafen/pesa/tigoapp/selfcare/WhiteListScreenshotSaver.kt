/*
 * Keeps a whitelist response and, when invoked, saves screenshots as enabled if the response's
 * screenshot value is non-empty and as disabled otherwise; null whitelist data or a null
 * screenshot throws.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist

internal class WhiteListScreenshotSaver(private val response: ResponseSubscriberWhitelist) : (Services) -> Unit {

    override fun invoke(services: Services) {
        if (response.whiteListData!!.screenshot!!.isNotEmpty()) services.preferences.saveIsEnableScreenShots(true)
        else services.preferences.saveIsEnableScreenShots(false)
    }
}
