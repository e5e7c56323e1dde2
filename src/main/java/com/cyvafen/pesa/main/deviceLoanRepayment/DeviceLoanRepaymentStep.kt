package com.cyvafen.pesa.main.deviceLoanRepayment

/**
 * The steps of the device loan repayment flow.
 */
enum class DeviceLoanRepaymentStep {
    /** User has no loan */
    NOLOAN,

    /** Device loan repayment detail */
    DEVICELOANREPAYMENTDETAIL,

    /** Confirmation of the repayment */
    CONFIRMATION,

    /** Empty step */
    EMPTY
}
