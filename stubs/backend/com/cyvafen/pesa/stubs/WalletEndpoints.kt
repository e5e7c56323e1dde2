// Wallet endpoints of the stand-in backend (see StandInBackend.kt): the balance, and sending
// money to another wallet it knows, with its fee. Body keys are those of the app's request
// classes (CheckBalanceRequestParameters, SendMoneyRequestParameters...).
package com.cyvafen.pesa.stubs

import kotlin.math.ceil

class WalletEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST wallet/balance" to ::balance,
        "POST wallet/fee/p2p" to ::sendMoneyFee,
        "POST wallet/p2p" to ::sendMoney
    )

    private fun balance(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        return mapOf("Balance" to listOf(mapOf("WalletID" to wallet.msisdn, "Balance" to wallet.balance)))
    }

    private fun sendMoneyFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val recipient = recipient(call)
        return mapOf("Fee" to fee(call.amount("Amount")), "Name" to recipient.name, "VAT" to 0.0)
    }

    private fun sendMoney(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val recipient = recipient(call)
        val id = ledger.transfer(wallet, recipient, amount, fee(amount))
        TransfersEndpoints.record(wallet, "SendMoney", "Amount" to amount, "Fee" to fee(amount), "WalletId" to recipient.msisdn, "TransactionId" to id)
        // (codes) A tip that comes with a merchant payment (PayTip) goes to the waiter's wallet, priced as a transfer.
        val tip = call.body.get("PayTip")?.takeUnless { it.isNull }?.let(::Call)
        val tipId = tip?.let { ledger.transfer(wallet, recipient(it), it.amount("Amount"), fee(it.amount("Amount"))) }
        return mapOf(
            "TransactionID" to id, "PayTip" to tipId?.let { mapOf("TransactionID" to it) },
            "Description" to "Sent ${"%.2f".format(amount)} to ${recipient.name} (${recipient.msisdn})." +
                " New balance ${"%.2f".format(wallet.balance)}."
        )
    }

    private fun recipient(call: Call): Ledger.Wallet =
        ledger.wallets[ledger.normalised(call.required("TargetMSISDN"))]
            ?: throw Reply.Failure("4", "Recipient is not a registered number")

    /** One percent, rounded up to a whole shilling. */
    private fun fee(amount: Double): Double = ceil(amount / 100)
}
