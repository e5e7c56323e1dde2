/*
 * Calls notificationSubscribeToTopic on the given MainActivity when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity

object SubscribeToNotificationTopic : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) = mainActivity.notificationSubscribeToTopic()
}
