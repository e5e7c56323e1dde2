/*
 * Shows a ComingSoonDialog through the given MainActivity's showDialog, building a new dialog on
 * every invocation.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object ComingSoonLauncherA : Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
