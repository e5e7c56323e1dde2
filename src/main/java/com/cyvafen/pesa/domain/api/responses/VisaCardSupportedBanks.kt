/*
 * Carries the EN and SW titles and the list of supported bank names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Being a data class, it gets value equality, so two copies with the same lists compare equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VisaCardSupportedBanks(
    @JsonProperty("TitleEN") var titleEN: String? = null,
    @JsonProperty("TitleSW") var titleSW: String? = null,
    @JsonProperty("SupportedBanksList") var supportedBanksList: List<String>? = null
)
