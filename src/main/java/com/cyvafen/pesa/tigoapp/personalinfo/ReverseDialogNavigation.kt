/*
 * Forwards each string it receives to the activity's navigator.goTo with a null second argument; a
 * null activity throws at the !!.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class ReverseDialogNavigation(private val activity: MainActivity?) : Function1<String, Unit> {

    override fun invoke(s: String) {
        activity!!.navigator.goTo(s, null)
    }
}
