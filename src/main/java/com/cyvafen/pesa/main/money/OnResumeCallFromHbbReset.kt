/*
 * Writes false to the callFromHBB preference through savecallFromHBB on the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeCallFromHbbReset : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }
}
