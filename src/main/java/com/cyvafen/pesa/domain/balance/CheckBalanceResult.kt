package com.cyvafen.pesa.domain.balance

/**
 * Data class that holds the balance value
 */
data class CheckBalanceResult(val balance: Double)
