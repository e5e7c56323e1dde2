/*
 * Exercises the form validators, each of which returns VALID or an Invalid listing the rules that
 * failed. The tests compare the failed rule classes in the order they are reported. A change in
 * the order of a validator's rules therefore breaks these assertions.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The input rules forms rest on: each failing rule is reported, in order. */
class ValidationRulesTest {

    /**
     * Casts to Invalid and keeps only the rule classes; use it only on results expected to be
     * invalid, because VALID makes the cast throw.
     */
    private fun ValidationResult.rules() = (this as Invalid<*>).violatedRules.map { it::class }

    @Test
    fun pinMustHaveItsLengthAndNotBeTheDefault() {
        val pin = PinValidator(4)
        assertEquals(VALID, pin.validate("2468"))
        // "0000" has the right length, so only the default-PIN rule fails.
        assertEquals(listOf(PinDifferentFromDefaultRule::class), pin.validate("0000").rules())
        assertEquals(listOf(FieldLengthMinRule::class), pin.validate("246").rules())
        // null fails all four rules in this order; no rule stops the ones after it from running.
        assertEquals(listOf(NonEmptyStringRule::class, FieldLengthMinRule::class, FieldLengthMaxRule::class, PinDifferentFromDefaultRule::class),
            pin.validate(null).rules())
    }

    @Test
    fun amountMustBeNonZeroAndWithinTheRange() {
        // Amounts from 100 to 1000 pass; 50 breaks only the lower bound and 1500 only the upper.
        val amount = AmountValidator().withRange(ValidAmountRange(100, 1000))
        assertEquals(VALID, amount.validate(500.0))
        assertEquals(listOf(AmountIsAtLeastRule::class), amount.validate(50.0).rules())
        assertEquals(listOf(AmountIsAtMostRule::class), amount.validate(1500.0).rules())
        assertEquals(listOf(NonNullOrZeroDoubleRule::class, AmountIsAtLeastRule::class, AmountIsAtMostRule::class),
            amount.validate(null).rules())
    }

    @Test
    fun emailsRepeatedValuesAndDescriptions() {
        assertEquals(VALID, EmailValidator().validate("asha@example.co.tz"))
        assertEquals(listOf(MatchesEmailRegexRule::class), EmailValidator().validate("asha@example").rules())
        assertEquals(listOf(FieldsEqualRule::class), IdentityValidator().validate("1234" to "1243").rules())
        // With a null limit, a 500-character description passes; with a limit of 10, an
        // 11-character one fails.
        assertEquals(VALID, TransactionDescriptionValidator(null).validate("x".repeat(500)))
        assertTrue(TransactionDescriptionValidator(10).validate("x".repeat(11)).valid == false)
    }
}
