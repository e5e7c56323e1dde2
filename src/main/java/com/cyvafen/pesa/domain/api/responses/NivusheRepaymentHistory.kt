/*
 * Holds one repayment entry from JSON; its date and amount stay raw text, so callers parse them.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NivusheRepaymentHistory(
    @JsonProperty("Date") var date: String? = null,
    @JsonProperty("Amount") var amount: String? = null
) {

}
