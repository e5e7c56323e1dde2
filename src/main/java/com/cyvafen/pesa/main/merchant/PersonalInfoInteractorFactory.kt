/*
 * Builds a PersonalinfoInteractorClass from Services, passing in preferences, api, supported
 * locales, two restart callbacks and a PIN length read from the fragment's resources.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass

/**
 * Being a function type, an instance can be passed wherever a Services-to-interactor factory is
 * expected.
 */
class PersonalInfoInteractorFactory constructor(
    private val fragment: MerchantPersonalInformationFragment
) : (Services) -> PersonalinfoInteractorClass {

    override fun invoke(services: Services): PersonalinfoInteractorClass {
        // Resources are read on each call, so the fragment must be attached by then.
        val pinLength = fragment.resources.getInteger(R.integer.pinLength)
        // Callbacks: restart the whole app, or just recreate the main activity
        return PersonalinfoInteractorClass(services.preferences,
                services.api, services.getCachedParameters.supportedLocales,
                { fragment.inMainActivity { restartApp(this) }},
                { fragment.inMainActivity { restart(this) } },
                pinLength)
    }
}
