/*
 * Reports true when the stored HBB bundle sync date from preferences has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class HbbBundleSyncDateFilled : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveHBBBundleSyncDate().length > 0
    }
}
