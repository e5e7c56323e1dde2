package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * Reads the header name of the cached bundle item.
 */
val BuyBundleHeaderName: Services.() -> String = {
    getcachedBuybundleitem.headerName.orEmpty()
}
