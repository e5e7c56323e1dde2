/*
 * Does the same as ComingSoonLauncherA: each call builds a fresh ComingSoonDialog for the activity
 * and passes it to showDialog.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object ComingSoonLauncherB : Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
