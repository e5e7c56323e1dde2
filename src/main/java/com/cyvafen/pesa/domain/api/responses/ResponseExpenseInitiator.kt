/*
 * Holds one initiator entry, the element type of both ResponseExpenseInitiatorList and
 * ResponseExpenseOtherInitiatorList; both fields are nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseInitiator(
    @JsonProperty("InitiatorID") var initiatorID: String? = null,
    @JsonProperty("InitiatorName") var initiatorName: String? = null
)
