/*
 * Like the error variant, goes back once and returns the navigator's Boolean goBack result.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

internal object ShowSuccessDialogGoBack : Function1<MainActivity, Boolean> {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator.goBack()
}
