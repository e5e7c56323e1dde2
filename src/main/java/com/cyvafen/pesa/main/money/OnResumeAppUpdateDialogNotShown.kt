/*
 * Returns true while the cached app-update-dialog-shown flag is false, inverting that flag.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeAppUpdateDialogNotShown : (Services) -> Boolean {

    override fun invoke(services: Services) =
        !services.getCachedIsAppUpdateDialogShown
}
