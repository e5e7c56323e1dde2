/*
 * Jackson target for a reply whose "eStatementMenu" array becomes a nullable list, left null when
 * the field is absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseDataeStatement(
        @JsonProperty("eStatementMenu")
        val listeStatementMenu: List<eStatementData>? = null,
)
