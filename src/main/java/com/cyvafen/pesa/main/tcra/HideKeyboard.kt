package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

object HideKeyboard : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // Calls the hideKeyboard extension imported from com.cyvafen.pesa, not a MainActivity member.
        mainActivity.hideKeyboard()
    }
}
