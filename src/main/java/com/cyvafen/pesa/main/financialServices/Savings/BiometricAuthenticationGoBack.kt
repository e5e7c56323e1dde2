/*
 * Function object that asks the main activity's navigator to go back whenever it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity

internal object BiometricAuthenticationGoBack : ((MainActivity) -> Unit) {
    override fun invoke(mainActivity: MainActivity) { mainActivity.navigator.goBack() }
}
