/*
 * True only when SIM details exist and hold an MSISDN; the first check short-circuits, so missing
 * details give false before the !! is reached.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object MsisdnAvailableChecker : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean =
        services.getSelfcare.mResponseSimDetails != null && services.getSelfcare.mResponseSimDetails!!.MSISDN != null
}
