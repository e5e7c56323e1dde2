/*
 * Creates a fresh AddModifyEmailInterator on every call from the services' api and preferences;
 * nothing is cached or reused.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object ConfirmEmailInteratorFactory2 : Function1<Services, AddModifyEmailInterator> {
    override fun invoke(services: Services) = AddModifyEmailInterator(services.api, services.preferences)
}
