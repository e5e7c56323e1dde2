/*
 * Returns the same control number as ControlNumberOfBillAssesType, throwing when the cached
 * assessment type is null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object ControlNumberOfBillAssesTypeAlt : (Services) -> kotlin.String? {

    override fun invoke(services: Services): String?  = services.getCachedParameters.govtBillAsseType!!.controlNumber

}
