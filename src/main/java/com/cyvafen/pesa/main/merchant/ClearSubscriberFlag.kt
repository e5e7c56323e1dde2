/*
 * Lambda that takes a Services and sets its cached subscriber flag to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val ClearSubscriberFlag = { services: Services ->
    services.cachedIsSubscriber = false
}
