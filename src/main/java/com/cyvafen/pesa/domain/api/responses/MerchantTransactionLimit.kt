/*
 * Maps a JSON object with capitalised keys into five optional amount ranges, one per transfer
 * direction. Directions missing from the JSON stay null, and extra keys are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, equals and hashCode compare all five ranges.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MerchantTransactionLimit(
    @JsonProperty("SubscriberToMerchant") var subscriberToMerchant: ValidAmountRange? = null,
    @JsonProperty("MerchantToSubscriber") var merchantToSubscriber: ValidAmountRange? = null,
    @JsonProperty("MerchantToMerchant") var merchantToMerchant: ValidAmountRange? = null,
    @JsonProperty("MerchantToCashout") var merchantToCashout: ValidAmountRange? = null,
    @JsonProperty("MerchantToTransferBank") var merchantToTransferBank: ValidAmountRange? = null
)
