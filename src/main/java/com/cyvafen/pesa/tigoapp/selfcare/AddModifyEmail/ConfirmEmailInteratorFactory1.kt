/*
 * Builds a new AddModifyEmailInterator on each call, wired to the shared services' api and
 * preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object ConfirmEmailInteratorFactory1 : Function1<Services, AddModifyEmailInterator> {
    override fun invoke(services: Services) = AddModifyEmailInterator(services.api, services.preferences)
}
