/*
 * Maps the "IPOMenu" JSON array onto a reassignable, nullable list; Jackson skips any fields not
 * declared here.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseIPOData (
        @JsonProperty("IPOMenu")
        var listIPOMenu: List<selfcareMenu>? = null,
)
