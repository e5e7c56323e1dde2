/*
 * Sets the cached super-agent flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object WakalaClickClearSuperAgent : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsSuperAgent = false
    }
}
