/*
 * Returns the Tigo device flag; a null Services throws at the !!.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object TigoDeviceCheck : (Services?) -> Boolean {
    override fun invoke(s: Services?): Boolean {
        return s!!.getisTigoDevice
    }
}
