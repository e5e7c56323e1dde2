/*
 * Sends analytics to Firebase Analytics. Screen views use the context passed with each call, while
 * purchases use the context given to the constructor.
 */
package com.cyvafen.pesa.firebase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvafen.pesa.domain.api.requests.BundleOfferData

class FirebaseConfigManager(_mcontext:Context):FirebaseConfig {

    private var context: Context? = _mcontext

    override fun setCurrentScreen(
        _mcontext: Context,
        screenName: String
    ) {
        try {
            // The context must be an Activity. Any other context throws, and the catch only prints
            // the stack trace.
            FirebaseAnalytics.getInstance(_mcontext).setCurrentScreen(
                _mcontext as Activity,
                screenName,
                screenName
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun logPackagePurchase(mdata: BundleOfferData) {
        val data = mdata.price
        val bundle= Bundle()

        bundle.putString("transaction_id", mdata.selectedOfferId)
        bundle.putString("item_name", mdata.title)
        bundle.putString("content_type", mdata.packagetype)
        bundle.putString("currency", "TZS")
        // The price must be non-null, and it is sent as the double "value" parameter.
        bundle.putDouble("value", mdata.price!!.toDouble());
        bundle.putString("productDesc",mdata.description )
        // Each purchase event reports a quantity of exactly one.
        bundle.putLong("quantity",1)
        FirebaseAnalytics.getInstance(context!!).logEvent("ecommerce_purchase", bundle)
    }

    override fun logEvent(eventName:String,bundle:Bundle) {
    }

}
