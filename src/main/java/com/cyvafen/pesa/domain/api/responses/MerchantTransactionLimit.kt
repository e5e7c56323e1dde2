package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each transfer direction has its own range; a direction absent from the JSON stays null, with no
 * default range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MerchantTransactionLimit(
    @JsonProperty("SubscriberToMerchant") var SubscriberToMerchant: ValidAmountRange? = null,
    @JsonProperty("MerchantToSubscriber") var MerchantToSubscriber: ValidAmountRange? = null,
    @JsonProperty("MerchantToMerchant") var MerchantToMerchant: ValidAmountRange? = null,
    @JsonProperty("MerchantToCashout") var MerchantToCashout: ValidAmountRange? = null,
    @JsonProperty("MerchantToTransferBank") var MerchantToTransferBank: ValidAmountRange? = null
)
