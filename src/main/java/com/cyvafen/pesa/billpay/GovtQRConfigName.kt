/*
 * Yields the cached government QR config's name, or null when no config is cached.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object GovtQRConfigName : (Services) -> String? {

    override fun invoke(service: Services): String? = service.getCachedParameters.govtQRConfig?.name
}
