/*
 * Handles a subscription package item by ignoring it and returning Unit, so selecting an item has
 * no effect.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.domain.api.responses.SubscriptionPackages

object SubscriptionPackagesNoOpHandler : (SubscriptionPackages) -> Unit {

    override fun invoke(subscription: SubscriptionPackages) = Unit
}
