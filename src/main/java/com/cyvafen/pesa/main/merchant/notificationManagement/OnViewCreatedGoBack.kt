/*
 * Calls goBack on the given activity's navigator and does nothing more.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.main.MainActivity

internal object OnViewCreatedGoBack : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goBack()
    }
}
