/*
 * Holds a band name and an integer band group from JSON; as a plain class it lacks generated
 * equals and toString.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LendMePackages(
    @JsonProperty("bandName")
    var bandName: String? = null,
    @JsonProperty("bandGroup")
    var bandGroup: Int? = null
)
