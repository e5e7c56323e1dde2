package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * SupportedBanksList is null when the key is absent, unlike an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VisaCardSupportedBanks(
    @JsonProperty("TitleEN") var TitleEN: String? = null,
    @JsonProperty("TitleSW") var TitleSW: String? = null,
    @JsonProperty("SupportedBanksList") var SupportedBanksList: List<String>? = null
)
