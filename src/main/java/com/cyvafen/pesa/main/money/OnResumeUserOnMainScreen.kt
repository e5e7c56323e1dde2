/*
 * Passes true to setUserOnMainScree, acting on a MainActivity rather than on Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

object OnResumeUserOnMainScreen : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUserOnMainScree(true)
    }
}
