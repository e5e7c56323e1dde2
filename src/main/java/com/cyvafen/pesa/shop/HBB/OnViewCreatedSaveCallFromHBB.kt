/*
 * Calls preferences.savecallFromHBB with true each time it is invoked.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object OnViewCreatedSaveCallFromHBB : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(true)
    }
}
