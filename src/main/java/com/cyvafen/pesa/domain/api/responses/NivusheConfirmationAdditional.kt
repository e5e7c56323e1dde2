/*
 * Holds an optional enable flag with EN and SW texts. isEnable stays null rather than false when
 * missing, and SW is read from either "SW " or "SW".
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class NivusheConfirmationAdditional(

    @JsonProperty("IsEnable") var isEnable: Boolean? = null,
    @JsonProperty("EN") var en: String? = null,
    @JsonProperty("SW ") @JsonAlias("SW") var sw: String? = null

)
