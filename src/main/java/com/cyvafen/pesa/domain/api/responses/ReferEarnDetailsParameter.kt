/*
 * Holds the two optional dialog settings read from a refer-and-earn response; either one stays
 * null when its key is missing from the JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReferEarnDetailsParameter(

        @JsonProperty("RedeemPopUP")
        var redeemParameters: RedeemDialogParameter? = null,
        @JsonProperty("RedeemSuccessPopUP")
        var redeemSuccessDialogParameter: RedeemSuccessDialogParameter? = null

)
