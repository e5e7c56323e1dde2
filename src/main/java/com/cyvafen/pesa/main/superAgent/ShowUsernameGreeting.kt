/*
 * Fills the username_greet TextView, looked up through testtool, with the first name read via
 * FirstNameString inside fromServices; it must run on a MainActivity whose view already exists.
 */
package com.cyvafen.pesa.main.superAgent

import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

val ShowUsernameGreeting: MainActivity.() -> Unit =
    { testtool.findViewById<TextView>(R.id.username_greet).text=  fromServices(this) { FirstNameString(it) }  }
