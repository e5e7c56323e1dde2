/*
 * Returns true if any account flag on the services object is set. The nullable super-agent and
 * wakala flags count only when exactly true, so null counts as false.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object AnyTigoAccountLookup : (Services) -> Boolean {
    override fun invoke(services: Services)
            = services.getisTigoMobile || services.getisTigoPesa || services.getisTigoDevice ||
                    services.cachedIsMerchant || (services.getIsSuperAgent == true) || (services.getIsWakala == true)
}
