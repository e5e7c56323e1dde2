/*
 * Action that takes a MainActivity and calls goBack on its navigator.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity

internal object GoBackAction : (MainActivity) -> Unit {
    override fun invoke(fromMainActivity: MainActivity) { fromMainActivity.navigator.goBack() }
}
