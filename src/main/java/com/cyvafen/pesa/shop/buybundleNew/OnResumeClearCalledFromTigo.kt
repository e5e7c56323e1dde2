/*
 * Passes false to the CalledFromTigo method on the given Services when invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object OnResumeClearCalledFromTigo : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
