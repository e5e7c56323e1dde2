/*
 * Sets the cached amount-due flag in Services to true, and nothing here ever clears it.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object MarkDstvAmountDue : Function1<Services, Unit> {
                override fun invoke(services: Services) {
                    services.setCachedIsDSTVAmountDue(true)
                }
            }
