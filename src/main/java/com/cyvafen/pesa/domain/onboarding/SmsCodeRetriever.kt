/*
 * Source of raw SMS texts for SmsCodeProcessor, with a way to release it.
 */
package com.cyvafen.pesa.domain.onboarding

import io.reactivex.Observable

interface SmsCodeRetriever {

    fun retrievedSmsCodes(): Observable<String>

    fun dispose()
}
