/*
 * Builds a new HBBInfoInterator on every call, passing it the api and preferences of the given
 * Services.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator

internal object HbbInfoInteratorFactory : (Services) -> HBBInfoInterator by {
    HBBInfoInterator(it.api, it.preferences)
}
