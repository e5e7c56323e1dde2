package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

/**
 * Only ever saves true; nothing in this object resets the preference.
 */
object SaveCalledFromTigoShop : (Services)->Unit {
    override fun invoke(fromServices: Services) {
        fromServices.preferences.saveCalledFromTigoShop(true)
    }

}
