/*
 * True only when the nullable Wakala flag is exactly true; a null Services throws at the !!.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object WakalaCheck : (Services?) -> Boolean {
    override fun invoke(services: Services?): Boolean {
        return (services!!.getIsWakala == true)
    }
}
