/*
 * Returns the IPO menu list from services.getIPO, and throws NullPointerException when listIPOMenu
 * is still null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal object IpoMenuListSelector: (Services) -> List<selfcareMenu> {
    override fun invoke(services: Services): List<selfcareMenu> = services.getIPO.listIPOMenu!!
}
