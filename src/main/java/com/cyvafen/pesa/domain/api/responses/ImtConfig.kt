/*
 * Describes one country's settings as read from JSON: its name and code, the accepted MSISDN
 * lengths, a list of ImtMNOConfig entries and a list of IMTPurpose entries.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Capitalised JSON keys such as CountryName map onto the camel-case properties, and unknown keys
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImtConfig(

    @JsonProperty("CountryName")
    var countryName: String? = null,
    @JsonProperty("CountryCode")
    var countryCode: String? = null,
    @JsonProperty("AllowedMsisdnLength")
    var allowedMsisdnLength: List<Int>? = null,
    @JsonProperty("MNO")
    var mno: List<ImtMNOConfig>? = null,
    @JsonProperty("PurposeList")
    var purposeList: List<IMTPurpose>? = null
)
