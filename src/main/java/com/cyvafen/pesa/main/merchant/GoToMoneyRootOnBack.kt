/*
 * Calls goToRoot(0) on the navigator of the given MainActivity and does nothing else.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

internal object GoToMoneyRootOnBack : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(0)
    }
}
