/*
 * A function object that returns the stored Boom eligibility status, which may be null.
 */
package com.cyvafen.pesa.deeplink

import com.cyvafen.pesa.Services

internal object BoomEligibilityLookup : (Services) -> Boolean?
{
    override fun invoke(services: Services): Boolean? = services.preferences.retrieveBoomEligibilityStatus()
}
