/*
 * A function object that returns the navigator of the given MainActivity when invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object ShowGovtBillDialogNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity) = activity.navigator
}
