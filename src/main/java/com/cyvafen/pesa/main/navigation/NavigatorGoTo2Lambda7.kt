package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object NavigatorGoTo2Lambda7 : (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        // Stateless singleton; invoking it only calls initiatePayWithCode on the given activity.
        p1.initiatePayWithCode()
    }
}
