/*
 * Returns the maximum description length from the cached parameters; that value may be null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object MaximumDescriptionLength : Function1<Services, Int?> {
    override fun invoke(services: Services): Int? = services.getCachedParameters.getMaximumDescriptionLength
}
