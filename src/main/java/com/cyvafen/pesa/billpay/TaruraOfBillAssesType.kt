/*
 * Returns the tarura value of the cached bill assessment type; throws if that type is null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object TaruraOfBillAssesType : (Services) -> kotlin.String? {

    override fun invoke(services: Services): String?  = services.getCachedParameters.govtBillAsseType!!.tarura

}
