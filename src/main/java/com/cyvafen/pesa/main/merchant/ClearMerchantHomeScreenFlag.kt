/*
 * Lambda that takes a Services and sets its cached merchant home-screen flag to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val ClearMerchantHomeScreenFlag = { services: Services ->
    services.cachedIsMerchantHomeScreen = false
}
