/*
 * Returns true only when offers, bundle and bundle's tabposition are all non-null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val tabPositionBoolean = { services: Services ->
    services.getBuybundle.offers?.bundle?.tabposition != null
}
