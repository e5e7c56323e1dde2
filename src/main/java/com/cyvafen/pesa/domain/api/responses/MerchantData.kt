/*
 * Reads a merchant result with a record count kept as text and a single MerchantResponseData
 * object instead of a list. Both are mutable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantData(
    @JsonProperty("totalNumberOfRecords")
    var totalRecords: String? = null,

    @JsonProperty("respData")
    var respData: MerchantResponseData? = null
) {
    /**
     * Only totalRecords is printed. respData does not appear in the text.
     */
    override fun toString(): String {
        return "${type()}(totalNumberOfRecords=$totalRecords"
    }
}
