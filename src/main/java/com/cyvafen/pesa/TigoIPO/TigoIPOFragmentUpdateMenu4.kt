/*
 * Returns services' IPO menu list, failing with NullPointerException when it is absent.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

private object TigoIPOFragmentUpdateMenu4 : (Services) -> List<selfcareMenu> by {it.getIPO.listIPOMenu!!}
