/*
 * Returns the persisted call-from-existing-CSD flag, read from the app's preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ErroDialogCallFromExistingCsd: (Services) -> Boolean{
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromExistingCSD()
    }
}
