// Bank transfer endpoints of the stand-in backend (see StandInBackend.kt): the bank list
// (tigo/banks, also read by bank to wallet), the fee of a transfer to a bank account with the
// account holder's name (wallet/fee/banktransfer), and the transfer itself (wallet/banktransfer):
// the amount and fee leave the wallet and the amount reaches the account. The banks and their
// accounts come from the `bank` and `account` lines of stubs/codes.txt. Body keys are those of the
// app's request classes (SessionToken, BankTransferFeeRequestParameters, BankTransferRequestParameters).
package com.cyvafen.pesa.stubs

import java.io.File
import kotlin.math.ceil

class BankTransferEndpoints(private val ledger: Ledger, file: File = File("stubs/codes.txt")) {

    class Bank(val id: String, val name: String, val ussdCode: String)
    class Account(val holder: String, var balance: Double = 0.0)

    private val entries: List<List<String>> =
        if (!file.isFile) emptyList()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { line -> line.split("|").map(String::trim) }

    val banks: List<Bank> = entries.filter { it[0] == "bank" }.map { Bank(it[1], it[2], it.getOrElse(3) { "" }) }

    /** (bank id, account number) -> the account. */
    val accounts: Map<Pair<String, String>, Account> =
        entries.filter { it[0] == "account" }.associate { (it[1] to it[2]) to Account(it[3]) }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigo/banks" to ::bankList,
        "POST wallet/fee/banktransfer" to ::fee,
        "POST wallet/banktransfer" to ::transfer
    )

    private fun bankList(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return mapOf("Banks" to banks.map { mapOf("BID" to it.id, "BN" to it.name, "USSDCODE" to it.ussdCode) })
    }

    private fun account(call: Call): Account {
        val bank = banks.firstOrNull { it.id == call.required("BankID") } ?: throw Reply.Failure("104", "Unknown bank")
        return accounts[bank.id to call.required("AccountNumber").trim()]
            ?: throw Reply.Failure("104", "Destination account not valid")
    }

    /** 1% of the amount, rounded up. */
    private fun feeOf(amount: Double) = ceil(amount / 100)

    private fun fee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val account = account(call)
        val amount = call.amount("Amount")
        return mapOf("Fee" to feeOf(amount), "AccountName" to account.holder, "TransactionType" to "Bank transfer")
    }

    private fun transfer(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val account = account(call)
        val amount = call.amount("Amount")
        val fee = feeOf(amount)
        if (wallet.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee
        account.balance += amount
        return mapOf("TransactionID" to ledger.transactionId(), "Description" to "Sent ${"%.2f".format(amount)} to ${account.holder}.")
    }
}
