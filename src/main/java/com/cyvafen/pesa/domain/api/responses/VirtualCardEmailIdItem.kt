/*
 * Maps one email entry in the virtual card response, together with its token and enable flags.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * When the key is absent, isEnabled falls back to false. virtualCardOTP is nullable, so callers
 * must treat null as a third state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VirtualCardEmailIdItem(
    @JsonProperty("EmailId")
    val emailId: String? = null,
    @JsonProperty("Token")
    val token: String? = null,
    @JsonProperty("IsEnabled")
    var isEnabled: Boolean = false,
    @JsonProperty("VCNOTP")
    val virtualCardOTP: Boolean? = false
)
