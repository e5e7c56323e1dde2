/*
 * Constructs a new AddModifyEmailInterator from the services' api and preferences, the same wiring
 * as both confirm-email factories.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object ResendOtpInteratorFactory : Function1<Services, AddModifyEmailInterator>{
    override fun invoke(services: Services) = AddModifyEmailInterator(services.api, services.preferences)
}
