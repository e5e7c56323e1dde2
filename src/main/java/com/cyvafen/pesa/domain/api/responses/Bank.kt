/*
 * Describes one bank read from the short JSON keys BID, BN, LIN, RNHIN and USSDCODE; with no
 * defaults, Kotlin callers must pass all five.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
public data class Bank(
    @JsonProperty("BID")
    val id: String?,
    @JsonProperty("BN")
    val name: String?,
    @JsonProperty("LIN")
    val lin: String?,
    @JsonProperty("RNHIN")
    val rnhin: String?,
    @JsonProperty("USSDCODE")
    val USSDCODE: String?
)
