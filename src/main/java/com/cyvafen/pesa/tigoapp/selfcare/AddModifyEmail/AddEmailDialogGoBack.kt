/*
 * Pops one step back on the main activity's navigator when invoked, discarding the Boolean that
 * goBack returns.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

internal object AddEmailDialogGoBack : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goBack()
    }
}
