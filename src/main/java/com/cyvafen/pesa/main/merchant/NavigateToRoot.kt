/*
 * Asks the activity's navigator to go to its root, passing 0.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

object NavigateToRoot: (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) =
            mainActivity.navigator.goToRoot(0)
}
