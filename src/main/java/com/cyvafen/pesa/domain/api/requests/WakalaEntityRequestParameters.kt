/*
 * Carries two optional request fields, null by default, that Jackson reads from the getters under
 * matching names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class WakalaEntityRequestParameters(
    @get:JsonProperty("customerMsisdn")val customerMsisdn: String? =null,
    @get:JsonProperty("isSimSwapRequest")val isSimSwapRequest: Boolean? =null,
)
