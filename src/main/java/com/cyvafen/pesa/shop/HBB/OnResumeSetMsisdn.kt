/*
 * Writes the selected HBB number from the shared Ref into Services.HBBMSISDN when invoked.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class OnResumeSetMsisdn(private val selectedHBBNumber: Ref.ObjectRef<String>) :
        (Services) -> Unit {
    override fun invoke(services: Services) {
        // Read at call time, so later Ref updates apply.
        services.HBBMSISDN = selectedHBBNumber.element
    }
}
