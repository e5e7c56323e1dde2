/*
 * Exposes the numeric limit a rule checks against; the amount rules allow null here.
 */
package com.cyvafen.pesa.domain.validation

interface BoundBasedRule {
    val bound: Int?
}
