/*
 * Logs a "Check Airtime Balance" analytics event through the services' GA config. The event
 * combines the IMEI, the shop's context and the stored MSISDN with the formatted date supplied by
 * the caller.
 */
package com.cyvafen.pesa.main.money

import android.content.Context
import com.cyvafen.pesa.GoogleAnalytics.GAConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.fromServices

class UpdateBalanceGaLogger(
        private val shop: TigoMobileShop,
        private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gaConfig
                .logEventTrigger(
                        shop.fromServices(ImeiFromServices),
                        formattedDate,
                        shop.requireContext(),
                        services.preferences.retrieveMsisdn(),
                        "Check Airtime Balance",
                        "Check Airtime Balance",
                        "Buy Bundle")
    }
}
