/*
 * Because && binds before ||, the result is true for a subscriber on Tigo mobile, or whenever the
 * Pesa or device flag is set.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object SubscriberCheck : (Services?) -> Boolean {
    override fun invoke(services: Services?): Boolean {
        return (services!!.getIsSusbscriber == true) && services.getisTigoMobile || services.getisTigoPesa || services.getisTigoDevice
    }
}
