/*
 * Saves the country reference's element to preferences, reading it when invoked rather than when
 * constructed.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class CountryNameSaver(
    private val country: Ref.ObjectRef<String>,
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCountryName(country.element)
    }
}
