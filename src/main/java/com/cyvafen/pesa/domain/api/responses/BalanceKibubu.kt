/*
 * Same JSON shape as Balance: a nullable wallet ID and a Double balance, with unknown keys
 * ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BalanceKibubu(
    @JsonProperty("WalletID")
    val walletId: String? = null,
    @JsonProperty("Balance")
    val balance: Double? = null
)
