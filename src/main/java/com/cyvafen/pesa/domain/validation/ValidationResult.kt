package com.cyvafen.pesa.domain.validation

sealed class ValidationResult(val valid: Boolean?) {
    // Results are considered equal when their validity is the same.
    override fun equals(other: Any?): Boolean {
        val otherValidationResult = other as? ValidationResult ?: return false
        // Hashes are 0 for null, so any two Invalid results compare equal.
        return hashCode() == otherValidationResult.hashCode()
    }

    override fun hashCode(): Int {
        var result = valid?.hashCode() ?: 0
        return result
    }
}
