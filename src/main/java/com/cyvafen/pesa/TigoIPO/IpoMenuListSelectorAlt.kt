/*
 * Reads services.getIPO.listIPOMenu for the caller, and throws NullPointerException if that list
 * is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal object IpoMenuListSelectorAlt: (Services) -> List<selfcareMenu> {
    override fun invoke(services: Services): List<selfcareMenu> = services.getIPO.listIPOMenu!!
}
