/*
 * Reads a paged merchant result made of a record count kept as text and a list of
 * MerchantResponseData items. Both are mutable and null when missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantAllData(
    @JsonProperty("totalNumberOfRecords")
    var totalRecords: String? = null,

    @JsonProperty("respData")
    var respData: List<MerchantResponseData>? = null
) {
    /**
     * Only the record count appears in the text. The respData list is not printed.
     */
    override fun toString(): String {
        return "${type()}(totalNumberOfRecords=$totalRecords"
    }
}
