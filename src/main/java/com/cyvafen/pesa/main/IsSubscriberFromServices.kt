/*
 * Returns the getIsSusbscriber value held directly by Services, which may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsSubscriberFromServices : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
      return services.getIsSusbscriber
    }
}
