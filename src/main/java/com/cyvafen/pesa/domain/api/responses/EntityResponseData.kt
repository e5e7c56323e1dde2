package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * model to store the Entity  details
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EntityResponseData(
    @JsonProperty("entityDetails")
    var merchantEntityList: List<EntityWakalaDetails>? = null
)
