/*
 * Binds a popup config holding one GenericPopupData each under EN and SW; Enable defaults to false
 * when absent, other fields to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GenericPopupConfig(
    @JsonProperty("Enable")
    var enable: Boolean? = false,

    @JsonProperty("ExpDate")
    var expDate: String? = null,

    @JsonProperty("EN")
    var popUpDataEN: GenericPopupData? = null,

    @JsonProperty("SW")
    var popUpDataSW: GenericPopupData? = null
)
