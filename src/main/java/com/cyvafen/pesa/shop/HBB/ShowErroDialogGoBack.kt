/*
 * Asks the activity's navigator to go back; no other work is done here.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.main.MainActivity

object ShowErroDialogGoBack : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goBack()
    }
}
