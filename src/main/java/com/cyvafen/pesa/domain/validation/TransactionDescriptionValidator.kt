package com.cyvafen.pesa.domain.validation

/**
 * A description may be empty; a null maximum length sets no limit.
 */
class TransactionDescriptionValidator(maximumDescriptionLength: Int?) : Validator<String>(
    *listOfNotNull(maximumDescriptionLength?.let { FieldLengthMaxRule(it) }).toTypedArray()
)
