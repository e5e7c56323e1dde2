/*
 * Holds one virtual card's details as decoded from a JSON response, with every field nullable so
 * that a partial payload still maps.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing the decode. The dates and xdays stay raw strings,
 * and isEnable is a var so it can be toggled after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VirtualCardDetails(
    @JsonProperty("CardNumber")
    val cardNumber: String? = null,
    @JsonProperty("ExpDate")
    val expDate: String? = null,
    @JsonProperty("CVV")
    val cvv: String? = null,
    @JsonProperty("IsOneTime")
    val isOneTime: Boolean? = null,
    @JsonProperty("MaxAmount")
    val maxAmount: Double? = null,
    @JsonProperty("Xdays")
    val xdays: String? = null,
    @JsonProperty("IsEnable")
    var isEnable: Boolean?=null
)
