/*
 * A plain offers holder that does not extend ApiResponse; built without arguments in Kotlin, it
 * starts with no offers and isEnableRnE false.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseData(
    @JsonProperty("OffersData") var offersData: List<OffersResponseItems>? = null,
    @JsonProperty("IsEnableRnE") var isEnableRnE: Boolean? = false
) {}
