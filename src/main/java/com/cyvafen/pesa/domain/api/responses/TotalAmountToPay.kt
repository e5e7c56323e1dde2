/*
 * Holds an amount to pay from JSON: value, currency code and local price, all nullable strings
 * rather than numbers.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TotalAmountToPay(

    @JsonProperty("Value")
    var Value : String? = null,

    @JsonProperty("CurrencyCode")
    var CurrencyCode : String? = null,

    @JsonProperty("LocalPrice")
    var LocalPrice : String? = null

)
