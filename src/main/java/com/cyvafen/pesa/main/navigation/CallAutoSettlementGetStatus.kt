/*
 * Forwards to MainActivity.apiAutoSettlementGetStatus as a function object; it passes no arguments
 * and returns Unit.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object CallAutoSettlementGetStatus : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.apiAutoSettlementGetStatus()
    }
}
