/*
 * Builds an HBBInfoInterator from the api and preferences held by the given Services.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

fun bindHBBInfoInteractor( services: Services): HBBInfoInterator {
    return HBBInfoInterator(services.api, services.preferences)
}
