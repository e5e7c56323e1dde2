/*
 * Reports true when preferences give any HBB bundle sync date, even an empty one, rather than
 * null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class HbbBundleSyncDatePresent : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveHBBBundleSyncDate() != null
    }
}
