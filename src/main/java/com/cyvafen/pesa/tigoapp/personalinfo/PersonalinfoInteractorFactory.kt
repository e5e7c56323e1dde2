/*
 * Builds the concrete interactor for a PersonalInformationFragment. Preferences, the API and the
 * supported locales come from services, and the PIN length comes from app resources. It also
 * passes two callbacks that restart the app or the host activity through the fragment.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

class PersonalinfoInteractorFactory(private val fragment: PersonalInformationFragment)
    : (Services) -> PersonalinfoInteractorClass {

    override fun invoke(services: Services): PersonalinfoInteractorClass {

        val pinLength = fragment.resources.getInteger(R.integer.pinLength)

        return PersonalinfoInteractorClass(
                services.preferences,
                services.api,
                services.getCachedParameters.supportedLocales,
                RestartAppCallback(fragment),
                RestartActivityCallback(fragment),
                pinLength
        )
    }
}
