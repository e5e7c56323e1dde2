package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * Reads the cached flag telling whether the special pack is selected.
 */
val SpecialPackSelectedFlag: Services.() -> Boolean = {
    getCachedIsSpecialPackSelected
}
