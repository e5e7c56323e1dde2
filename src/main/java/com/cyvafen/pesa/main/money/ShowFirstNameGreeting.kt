/*
 * Puts the result of activity.fromServices(GetFirstName) into the username_greet TextView, which
 * is looked up under activity.testtool on every call.
 */
package com.cyvafen.pesa.main.money

import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

internal object ShowFirstNameGreeting : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.testtool.findViewById<TextView>(R.id.username_greet)
            .setText(activity.fromServices(GetFirstName))
    }
}
