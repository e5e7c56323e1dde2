/*
 * Reports whether any of the six Tigo, merchant or agent flags is set; the two nullable agent
 * flags count only when exactly true.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object AnyAgentOrTigoCheck : (Services?) -> Boolean {
    override fun invoke(s: Services?): Boolean {
        return s!!.getisTigoMobile || s.getisTigoPesa || s.getisTigoDevice || s.cachedIsMerchant || (s.getIsSuperAgent == true) || (s.getIsWakala == true)
    }


}
