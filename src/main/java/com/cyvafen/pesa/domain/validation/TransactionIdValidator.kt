/*
 * Accepts a transaction ID only when it is a non-empty string.
 */
package com.cyvafen.pesa.domain.validation

class TransactionIdValidator :
    Validator<String>(NonEmptyStringRule())
