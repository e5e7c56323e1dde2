package com.cyvafen.pesa.domain.onboarding.registration

import io.reactivex.Single

/**
 * Provides MSISDN registration field based on the given circumstances (e.g. retrieving from the device).
 */
interface MsisdnRetriever {
    /**
     * As a Single, this delivers exactly one MSISDN or an error.
     */
    fun retrieve(): Single<String>
}
