/*
 * When invoked, copies the fragment's dataBundle, as it is at that moment, into Services' cached
 * shared-bundle details.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services

class StoreSharedDataBundle(
    private val fragment: ShareDataFragment
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedSharedDataBundleDetails = fragment.dataBundle
    }
}
