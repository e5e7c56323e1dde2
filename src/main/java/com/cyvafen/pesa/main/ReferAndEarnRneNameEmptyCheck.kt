/*
 * Maps a null fullName to an empty string and reports emptiness; the cached referral code must be
 * non-null or NullPointerException is thrown.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ReferAndEarnRneNameEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val nameOrEmpty = services.getcachedReferalCode!!.fullName.orEmpty()
        return nameOrEmpty.isEmpty()
    }
}
