/*
 * Maps one ticketing item and keeps every value, amounts and exchange rate included, as a String
 * exactly as it arrives, so any numeric parsing is left to callers. A missing key leaves its field
 * null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingItemList constructor(
  @JsonProperty("Distance") val distance: String? = null,
  @JsonProperty("Amount") val amount: String? = null,
  @JsonProperty("Currency") val currency: String? = null,
  @JsonProperty("ExchangeRate") val exchangeRate: String? = null,
  @JsonProperty("TargetMSISDN") val targetMSISDN: String? = null,
  @JsonProperty("Marathon") val marathon: String? = null,
  @JsonProperty("PayAmount") val payAmount: String? = null
) {
    /**
     * Lists every field except payAmount, and prints targetMSISDN unmasked.
     */
    override fun toString(): String {
        return "${this.type()}(TicketingItemList=(distance = $distance, amount = $amount, currency = $currency, exchangeRate = $exchangeRate, targetMSISDN = $targetMSISDN, marathon = $marathon)}"
    }
}
