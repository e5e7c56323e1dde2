/*
 * Gives the locale for weekly schedules from the saved language preference.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

import java.util.Locale

object WeeklyScheduleLocale : (Services) -> Locale {
    override fun invoke(services: Services): Locale {
        return services.preferences.retrieveLanguage()
    }
}
