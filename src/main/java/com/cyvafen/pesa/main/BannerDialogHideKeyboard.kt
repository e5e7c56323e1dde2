/*
 * Calls the hideKeyboard extension on the given main activity, and does nothing more.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.hideKeyboard

object BannerDialogHideKeyboard : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.hideKeyboard()
    }
}
