/*
 * Asks the activity's navigator to go back one step, as a function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.main.MainActivity

internal object NavigateBackAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goBack()
    }
}
