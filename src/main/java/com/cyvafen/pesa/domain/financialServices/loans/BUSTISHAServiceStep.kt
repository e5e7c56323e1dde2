package com.cyvafen.pesa.domain.financialServices.loans

/**
 * Services of the BUSTISHA flow.
 */
enum class BUSTISHAServiceStep {

    /**
     * Ordinals follow this order, so inserting entries shifts those after.
     */
    SETTLE_BALANCE,
    LOAN_LIMIT,
    OUTSTANDING_BALANCE,
    PENDING_TRANSACTIONS,
    UNSUBSCRIBE,
    EMPTY

}
