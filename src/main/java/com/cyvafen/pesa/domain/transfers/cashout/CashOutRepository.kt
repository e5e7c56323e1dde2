/*
 * Declares storage that records cash-out numbers and returns the most used, up to a limit.
 */
package com.cyvafen.pesa.domain.transfers.cashout

interface CashOutRepository {

    fun getMostOftenUsedMsisdns(limit: Int): List<String>
    fun recordCashOutFor(msisdn: String)
}
