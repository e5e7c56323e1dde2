/*
 * Holds subscriber and merchant blacklists as integer lists read from JSON; a missing key leaves
 * its list null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CompaniesBLFilter(
    @JsonProperty("SubscriberBlacklist") var subscriberBlacklist: List<Int>? = null,
    @JsonProperty("MerchantBlacklist") var merchantBlacklist: List<Int>? = null,
)
