/*
 * Groups an Int timeout setting with three case objects, for timeout, failure and pending
 * transactions, which Jackson reads from JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the read. Each absent key leaves its field
 * null, and the timeout key must match the spelling MfsTransactoinTimeout exactly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MfsTransactionStausMessages (

        @JsonProperty("MfsTransactoinTimeout") var mfsTransactoinTimeout : Int? = null,
        @JsonProperty("TransactionTimeoutCase") var transactionTimeoutCase : TransactionTimeoutCase? = null,
        @JsonProperty("TransactionFailureCase") var transactionFailureCase : TransactionFailureCase? = null,
        @JsonProperty("TransactionPendingCase") var transactionPendingCase : TransactionPendingCase? = null
)
