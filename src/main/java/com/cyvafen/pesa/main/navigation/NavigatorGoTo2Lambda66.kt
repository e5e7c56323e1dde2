package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object NavigatorGoTo2Lambda66 : (MainActivity) -> Unit {
    override fun invoke(p1: MainActivity) {
        // Stateless singleton; invoking it only calls apiAutoSettlementGetStatus on the given
        // activity.
        p1.apiAutoSettlementGetStatus()
    }
}
