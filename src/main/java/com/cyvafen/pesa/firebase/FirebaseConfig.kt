/*
 * Declares the analytics calls the app makes: screen tracking, purchase logging and named events.
 */
package com.cyvafen.pesa.firebase

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

interface FirebaseConfig {
    fun setCurrentScreen(_mcontext:Context,screenName:String)
    fun logPackagePurchase(mdata: BundleOfferData)
    fun logEvent(eventName:String,bundle:Bundle)
}
