/*
 * Turns the stored transactional notification preference off by saving false to preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearTransactionalNotification : (Services) -> Unit {
    override fun invoke(services: Services) {
      services.preferences.saveTransactionalNotification(false)
    }
  }
