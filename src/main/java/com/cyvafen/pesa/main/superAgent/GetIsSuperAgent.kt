/*
 * Passes services.getIsSuperAgent through unchanged, so callers must handle a null result.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object GetIsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
