/*
 * Builds a log line naming both the guid request parameters and the headers-enrichment URL they
 * are about to be sent to; the text is assembled only when invoke runs.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters

internal class SendGuidLogMessage(
    private val parameters: HeadersEnrichmentGuidRequestParameters,
    private val headersEnrichmentUrl: String
) : Function0<String> {

    override fun invoke(): String = "Parameters '$parameters' about to be sent to '$headersEnrichmentUrl'"
}
