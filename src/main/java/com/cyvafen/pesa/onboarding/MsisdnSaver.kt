/*
 * Saves the MSISDN in the shared Ref to preferences; element is read when invoked, so later
 * reassignments are saved.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class MsisdnSaver(private val msisdnFormat: Ref.ObjectRef<String>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(msisdnFormat.element)
    }
}
