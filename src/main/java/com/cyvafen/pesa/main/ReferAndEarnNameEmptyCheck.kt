/*
 * Returns true when the cached referral code's fullName is null or empty; throws
 * NullPointerException if no code is cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ReferAndEarnNameEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val name = services.getcachedReferalCode!!.fullName
        return name.isNullOrEmpty()
    }
}
