/*
 * Copies the cached headerEnrichmentUrl into the shared reference for the caller to read
 * afterwards; a null URL throws.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class HeaderEnrichmentUrlCapture(
    private val headerEnrichmentURL: Ref.ObjectRef<String>,
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        headerEnrichmentURL.element = services.getCachedParameters.headerEnrichmentUrl!!
    }
}
