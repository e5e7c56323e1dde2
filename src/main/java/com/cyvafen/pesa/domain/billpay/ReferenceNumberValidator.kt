/*
 * Checks the length of a reference number against the company's legalLengthRange. With no range,
 * the bounds default to 0 and 2048.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.FieldLengthMaxRule
import com.cyvafen.pesa.domain.validation.FieldLengthMinRule
import com.cyvafen.pesa.domain.validation.Validator

class ReferenceNumberValidator(company: FavoritableCompany) : Validator<String>(
    FieldLengthMinRule(company.legalLengthRange?.start ?: 0),
    FieldLengthMaxRule(company.legalLengthRange?.endInclusive ?: 2048)
)
