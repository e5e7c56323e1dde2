/*
 * Turns the stored push notification preference off by saving false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearPushNotification : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.preferences.savePushNotification(false)
    }
  }
