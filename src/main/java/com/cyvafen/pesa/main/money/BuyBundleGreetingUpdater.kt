/*
 * Sets the username_greet TextView inside the activity's testtool view to the first name obtained
 * by running BuyBundleFirstNameGetter through fromServices.
 */
package com.cyvafen.pesa.main.money

import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

internal object BuyBundleGreetingUpdater : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) {
            testtool.findViewById<TextView>(R.id.username_greet).text = fromServices(BuyBundleFirstNameGetter)
        }
    }
}
