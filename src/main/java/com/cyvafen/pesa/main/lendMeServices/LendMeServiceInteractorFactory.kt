/*
 * Builds a new LendMeServiceInteractor on each call from the Services' api and preferences plus a
 * PIN length read from the fragment's resources.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.lendMeService.LendMeServiceInteractor

class LendMeServiceInteractorFactory(private val fragment: LendMeServiceFragment)
    : (Services) -> LendMeServiceInteractor {

    override fun invoke(services: Services): LendMeServiceInteractor {
        return with(services) {
            // Reading fragment.resources throws when the fragment is not attached to a context, so
            // invoke this only while it is attached.
            LendMeServiceInteractor(api, fragment.resources.getInteger(R.integer.pinLength),preferences)
        }
    }
}
