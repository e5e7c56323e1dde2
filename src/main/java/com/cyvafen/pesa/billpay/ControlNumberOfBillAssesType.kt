/*
 * Returns the control number of the cached government bill assessment type; throws if that type is
 * null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object ControlNumberOfBillAssesType : (Services) -> kotlin.String? {

    override fun invoke(services: Services): String?  = services.getCachedParameters.govtBillAsseType!!.controlNumber


}
