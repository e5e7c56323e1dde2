/*
 * Reads the IPO menu list from services, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

private object TigoIPOFragmentUpdateMenu3 : (Services) -> List<selfcareMenu> by { it.getIPO.listIPOMenu!! }
