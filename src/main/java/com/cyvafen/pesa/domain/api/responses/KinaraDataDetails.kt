/*
 * Pairs one KinaraMainDetails read from Main with a list of the same type read from Detail.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Either part may be absent from the JSON and then stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class KinaraDataDetails(

    @JsonProperty("Main")
    var kinaraMain: KinaraMainDetails? = null,
    @JsonProperty("Detail")
    var kinaraDetail: List<KinaraMainDetails>? = null
)
