/*
 * Reports true only when a notification token is present and the FCM token is marked added.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasGiftBoxPrerequisites : (Services) -> Boolean? {
  override fun invoke(services: Services) =
      with(services.preferences) {
        // The && short-circuits, so the FCM flag is read only when the token is non-empty.
        retrieveNotificationToken().isNotEmpty() &&
            retrieveIsFCMTokenAdded()
      }
}
