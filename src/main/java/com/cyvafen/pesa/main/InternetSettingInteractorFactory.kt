/*
 * Builds a new InterNetSettingInterator from the Services api and preferences on each call, so
 * callers do not get a reused instance.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator

internal object InternetSettingInteractorFactory : (Services) -> InterNetSettingInterator {
    override fun invoke(services: Services): InterNetSettingInterator {
        return InterNetSettingInterator(services.api, services.preferences)
    }
}
