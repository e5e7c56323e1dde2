// Wallet endpoints of the stand-in backend (see StandInBackend.kt): the balance, and sending
// money to another wallet it knows, with its fee; or as a voucher kept for any number, or with the
// receiver's cash-out fee paid. Body keys are those of the app's request classes
// (CheckBalanceRequestParameters, SendMoneyRequestParameters, CreateCouponRequestParameters...).
package com.cyvafen.pesa.stubs

import kotlin.math.ceil

class WalletEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST wallet/balance" to ::balance,
        "POST wallet/fee/p2p" to ::sendMoneyFee,
        "POST wallet/p2p" to ::sendMoney,
        "POST wallet/fee/createcoupon" to ::voucherFee,
        "POST wallet/CreatecouponNew" to ::voucher,
        "POST wallet/FeeSMWithCO" to ::sendWithCashOutFee,
        "POST wallet/PaymentSMWithCO" to ::sendWithCashOut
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

    /** A voucher may go to any valid number; its fee is a transfer's. The name is known for a wallet only. */
    private fun voucherFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return mapOf("Fee" to fee(call.amount("Amount")), "Name" to ledger.wallets[voucherReceiver(call)]?.name)
    }

    /** After the PIN, the amount and fee leave the wallet and the amount is kept as a voucher for the receiver. */
    private fun voucher(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val receiver = voucherReceiver(call)
        if (wallet.balance < amount + fee(amount)) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee(amount)
        val id = ledger.transactionId()
        ledger.vouchers += mapOf("TransactionId" to id, "Sender" to wallet.msisdn, "Receiver" to receiver, "Amount" to amount)
        TransfersEndpoints.record(wallet, "CreateCoupon", "Amount" to amount, "Fee" to fee(amount), "TargetMSISDN" to receiver, "TransactionId" to id)
        return mapOf("TransactionID" to id, "Description" to "A voucher of ${"%.2f".format(amount)} is kept for $receiver." +
            " New balance ${"%.2f".format(wallet.balance)}.")
    }

    private fun voucherReceiver(call: Call): String = ledger.normalised(call.required("TargetMSISDN"))
        .takeIf { Regex(ledger.parameters["InternationalFormat"] as String).matches(it) } ?: throw Reply.Failure("40", "Invalid number")

    /** Sending with the cash-out fee: the transfer's fee, and the fee the receiver would pay to cash the amount out. */
    private fun sendWithCashOutFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val recipient = recipient(call)
        val amount = call.amount("Amount")
        return mapOf("Fee" to fee(amount), "CashOutFee" to TransfersEndpoints.cashOutFee(amount), "Name" to recipient.name, "PayeeName" to recipient.name)
    }

    /** After the PIN, the receiver gets the amount and its cash-out fee; the sender pays both and the transfer's fee. */
    private fun sendWithCashOut(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val cashOutFee = TransfersEndpoints.cashOutFee(amount)
        val recipient = recipient(call)
        val id = ledger.transfer(wallet, recipient, amount + cashOutFee, fee(amount))
        TransfersEndpoints.record(wallet, "SendMoneyWithCashOut", "Amount" to amount, "Fee" to fee(amount), "CashOutFee" to cashOutFee,
            "WalletId" to recipient.msisdn, "TransactionId" to id)
        return mapOf("TransactionID" to id, "Description" to "Sent ${"%.2f".format(amount)} and its cash-out fee ${"%.2f".format(cashOutFee)}" +
            " to ${recipient.name} (${recipient.msisdn}). New balance ${"%.2f".format(wallet.balance)}.")
    }

    private fun recipient(call: Call): Ledger.Wallet =
        ledger.wallets[ledger.normalised(call.required("TargetMSISDN"))]
            ?: throw Reply.Failure("4", "Recipient is not a registered number")

    /** One percent, rounded up to a whole shilling. */
    private fun fee(amount: Double): Double = ceil(amount / 100)
}
