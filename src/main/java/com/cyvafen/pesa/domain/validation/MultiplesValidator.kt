package com.cyvafen.pesa.domain.validation

// Checks that an amount is a whole multiple of the given value
internal class MultiplesValidator(range: Int) : Validator<Double>(AmountIsMultiplesRule(range))
