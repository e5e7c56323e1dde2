/*
 * Returns the cached bundle purchase list held by Services; the trailing !! throws if offers,
 * bundle or the list is null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.Buybundle

internal object BundleListGetter : Function1<Services, List<Buybundle>> {
    override fun invoke(services: Services): List<Buybundle> {
        return services.getAllTigoBoomBuybundle.offers?.bundle?.buybundlelist!!
    }
}
