/*
 * Holds one data-bundle entry decoded from JSON, with every field an optional string; only
 * selectedUnits is mutable, so it alone can change after decoding.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShareDataBundleDetails(
    @JsonProperty("Order") val order: String? = null,
    @JsonProperty("WalletId") val walletId: String? = null,
    @JsonProperty("Expiry") val expiry: String? = null,
    @JsonProperty("Bundle") val bundleData: String? = null,
    @JsonProperty("Units") val units: String? = null,
    @JsonProperty("Balance") val balance: String? = null,
    @JsonProperty("SelectedUnits") var selectedUnits: String? = null
)
