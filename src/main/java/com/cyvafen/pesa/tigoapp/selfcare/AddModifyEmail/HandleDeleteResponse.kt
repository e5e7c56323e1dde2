/*
 * Sets the same cachedReturnedFromAddModifyEmail flag as the add handler, so both outcomes leave
 * identical state.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object HandleDeleteResponse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedReturnedFromAddModifyEmail = true
    }
}
