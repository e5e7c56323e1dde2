/*
 * Maps backend error code strings to named errors, so ApiError.fromCode can build an
 * ApiSpecificError or fall back to ApiUnknownError when nothing matches.
 */
package com.cyvafen.pesa.domain.api.errors

enum class Error(val errorCode: String) {
    INSUFFICIENT_BALANCE_CALL_BUSTISHA("200102"),
    INVALID_CREDENTIALS("1"),
    EXCEEDED_LOGIN_ATTEMPTS("2"),
    RECIPIENT_NOT_A_TIGO_NUMBER("4"),
    SMS_CODE_EXPIRED("5"),
    INCORRECT_SMS_CODE("6"),
    BARRED_USER("8"),
    FORCE_CHANGE_PIN_CODE("9"),
    /**
     * Codes "60" and "62" are not listed, so they arrive as ApiUnknownError, and
     * ApiError.isInCorrectPinCodeError checks them separately.
     */
    INCORRECT_PIN_CODE("12"),
    MINI_STATEMENT_NOT_VALID("800"),
    INVALID_SESSION("14"),
    EXCEEDED_DAY_TRANSACTIONS("15"),
    EXCEEDED_WEEK_TRANSACTIONS("16"),
    EXCEEDED_MONTH_TRANSACTIONS("17"),
    TRANSACTION_BELOW_MINIMUM("21"),
    INSUFFICIENT_BALANCE("22"),
    INSUFFICIENT_BALANCE_BUYBUNDLE("90"),
    DEVICE_ALREADY_REGISTERED("23"),
    USER_NOT_FOUND("26"),
    SUBSCRIBER_NOT_FOUND("27"),
    COMPANY_SUSPENDED("28"),
    UNREGISTERED_DEVICE("32"),
    DEVICE_LIMIT_REACHED("41"),
    SMS_NOT_SENT("91"),
    INVALID_PIN("92"),
    NEW_PIN_NOT_ACCEPTABLE("93"),
    BACKEND_MAINTENANCE("95"),
    SERVICE_NOT_AVAILABLE("96"),
    INTERNAL_SERVER("97"),
    INVALID_JSON_REQUEST("98"),
    GENERAL("99"),
    EMPTY_CUSTOMER_CREDENTIAL("100"),
    INVALID_CONSUMER_CREDENTIAL("101"),
    AMOUNT_MORE_THAN_MAXIMUM("102"),
    EXCEEDED_DAY_AMOUNT("103"),
    DESTINATION_ACCOUNT_NOT_EXISTS("104"),
    INVALID_AMOUNT("105"),
    AMOUNT_EXCEEDS_RECIPIENT_OR_INITIATOR("106"),
    ACCOUNT_NOT_FOUND("107"),
    INVALID_NO_OF_ARGS("108"),
    MISSING_VALUE_IN_MSISDN("110"),
    MANDATORY_KEY_MISSING_FIELD("109"),
    INVALID_MSISDN_ERROR("40"),
    TRANSACTION_STATUS("1001");

    companion object {
        /**
         * Scans entries in declaration order by exact string match and returns null when none
         * match, e.g. "12" gives INCORRECT_PIN_CODE but "012" gives null.
         */
        fun fromCode(code: String) = Error.values()
            .firstOrNull { it.errorCode == code }
    }
}
