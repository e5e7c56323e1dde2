package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object NavigatorGoTo2Lambda66 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // Stateless singleton; invoking it only calls apiAutoSettlementGetStatus on the given
        // activity.
        activity.apiAutoSettlementGetStatus()
    }
}
