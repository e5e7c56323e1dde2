/*
 * Holds a deserialized offers response with an error code, error data, the ismyOffer flag and an
 * offer group.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped, so deserialization does not fail on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AllofferResponse(@param:JsonProperty("ErrorCode") var errorCode: String?, @param:JsonProperty("ErrorData") var errorData: String?, @param:JsonProperty("ismyOffer") var ismyOffer: Boolean? = false, @param:JsonProperty("Response") var offers: OfferGroup? = null)
