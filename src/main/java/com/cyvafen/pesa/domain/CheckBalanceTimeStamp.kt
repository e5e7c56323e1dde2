package com.cyvafen.pesa.domain

/**
 * When the merchant last checked the balance (dd-MMM-yyyy HH:mm:ss), kept in Services' cacheManager.
 */
data class CheckBalanceTimeStamp(val timeStamp: String)
