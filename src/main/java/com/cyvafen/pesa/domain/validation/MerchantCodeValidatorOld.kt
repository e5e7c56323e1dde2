/*
 * Accepts merchant codes that are at least the given length, with no maximum.
 */
package com.cyvafen.pesa.domain.validation

class MerchantCodeValidatorOld(expectedLength: Int): Validator<String>(FieldLengthMinRule(expectedLength))
