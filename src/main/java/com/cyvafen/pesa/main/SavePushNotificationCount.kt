/*
 * Saves the given read count into preferences as text, so a count of 3 is stored as "3".
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

class SavePushNotificationCount(private val readCount : Int) : (Services) -> Unit{
    override operator fun invoke(services: Services){
        services.preferences.savePushNotificationCount(readCount.toString())
     }
}
