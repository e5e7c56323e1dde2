/*
 * Returns services.getIsSuperAgent unchanged, so a null result reaches the caller as null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object IsSuperAgentLookup : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
