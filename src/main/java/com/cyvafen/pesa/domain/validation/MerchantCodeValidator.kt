/*
 * Accepts merchant codes whose length lies between the two bounds; there is no separate emptiness
 * rule.
 */
package com.cyvafen.pesa.domain.validation

class MerchantCodeValidator(minimunExpectedLength: Int, expectedLength: Int) : Validator<String>(
    FieldLengthMinRule(minimunExpectedLength),
    FieldLengthMaxRule(expectedLength)
)
