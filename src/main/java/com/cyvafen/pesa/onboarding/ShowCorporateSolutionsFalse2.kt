/*
 * Writes false to the show-corporate-solutions preference each time it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ShowCorporateSolutionsFalse2 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveIsShowCorporateSolutions(false)
    }
}
