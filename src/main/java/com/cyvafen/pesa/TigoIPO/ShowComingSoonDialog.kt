/*
 * Builds a ComingSoonDialog bound to the activity and hands it to the activity's showDialog for
 * display.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog

internal object ShowComingSoonDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
