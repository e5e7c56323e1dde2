/*
 * Function object that resets the main activity's navigator to root, passing the literal 1 to
 * goToRoot.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity

internal object ShowErroDialogGoToRoot : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) =
        mainActivity.navigator.goToRoot(1)
}
