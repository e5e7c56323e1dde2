/*
 * Exposes the Services super-agent value as a nullable Boolean provider.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsSuperAgentProvider : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsSuperAgent
}
