/*
 * Copies the fragment's dueAmount into the cached due amount in Services, reading it at invoke
 * time rather than at construction.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal class SetDstvDueAmount(private val activity: DSTVFragment) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedDSTVDueAmount = activity.dueAmount
    }
}
