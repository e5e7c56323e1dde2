// Transfer endpoints of the stand-in backend (see StandInBackend.kt) beyond sending money: cashing
// out at an agent, airtime top-up, the fee and payment of an international transfer, and the activity log of what the wallet did. Body keys are those of the app's
// request classes (CashOutFeeRequestParameters, CashOutRequestParameters, ActivityLogParameters).
package com.cyvafen.pesa.stubs

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.ceil

class TransfersEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST wallet/fee/cashOut" to ::cashOutFee,
        "POST wallet/cashOut" to ::cashOut,
        "POST log/activityLog" to ::activityLog,
        "POST wallet/fee/topup" to ::topUpFee,
        "POST wallet/topup" to ::topUp,
        "POST wallet/FeeImt" to ::imtFee
    )

    private fun cashOutFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val agent = agent(call.required("TargetMSISDN"))
        return mapOf("Fee" to cashOutFee(call.amount("Amount")), "Name" to agent.name)
    }

    private fun cashOut(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val agentId = call.required("AgentID")
        val agent = agent(agentId)
        val fee = cashOutFee(amount)
        val id = ledger.transfer(wallet, agent, amount, fee)
        record(wallet, "CashOut", "Amount" to amount, "Fee" to fee, "AgentId" to agentId, "TransactionId" to id)
        return mapOf("TransactionID" to id)
    }

    /** Airtime is bought at face value: no fee. */
    private fun topUpFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        if (call.amount("Amount") <= 0) throw Reply.Failure("105", "Invalid amount")
        return mapOf("Fee" to 0.0)
    }

    /** Pays the amount from the wallet and adds it to the target number's airtime. */
    private fun topUp(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val target = ledger.normalised(call.required("TargetMSISDN"))
        if (amount <= 0) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        ledger.airtime[target] = (ledger.airtime[target] ?: 0.0) + amount
        val id = ledger.transactionId()
        record(wallet, "TopUp", "Amount" to amount, "TargetMSISDN" to target, "TransactionId" to id)
        return mapOf("TransactionID" to id)
    }

    /**
     * The fee of an international transfer: the partner network is named by its short code among
     * the parameters' ImtConfig (an unknown one is refused); three percent, rounded up.
     */
    private fun imtFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val shortCode = call.required("ShortCode")
        val amount = call.amount("Amount")
        val network = imtNetwork(shortCode)
        return mapOf("Fee" to imtFee(amount).toString(), "CompanyNumber" to shortCode, "Status" to "Success",
            "AdditionalInfo" to "Paid out by ${network["Name"]}", "TransactionType" to "International remittance")
    }

    /**
     * The international transfer itself, which the app sends as a bill payment (wallet/billpayment) with the
     * partner network's ShortCode and no CompanyID: after the PIN, the amount and the FeeImt fee leave the wallet.
     */
    fun payImt(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val shortCode = call.required("ShortCode")
        val network = imtNetwork(shortCode)
        val receiver = call.required("ReferenceNumber")
        val amount = call.amount("Amount")
        val fee = imtFee(amount)
        if (amount <= 0) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee
        val id = ledger.transactionId()
        record(wallet, "IMT", "Amount" to amount, "Fee" to fee, "TargetMSISDN" to receiver, "ShortCode" to shortCode, "TransactionId" to id)
        return mapOf("TransactionID" to id, "Description" to "Sent ${"%.2f".format(amount)} to $receiver through " +
            "${network["Name"]}. New balance ${"%.2f".format(wallet.balance)}.")
    }

    private fun imtNetwork(shortCode: String): Map<String, Any?> =
        imtNetworks().firstOrNull { it["ShortCode"] == shortCode } ?: throw Reply.Failure("4", "Unknown partner network $shortCode")

    /** Three percent, rounded up. */
    private fun imtFee(amount: Double): Double = ceil(amount * 3 / 100)

    @Suppress("UNCHECKED_CAST")
    private fun imtNetworks(): List<Map<String, Any?>> =
        (AppParameters.defaults()["ImtConfig"] as List<Map<String, Any?>>).flatMap { it["MNO"] as List<Map<String, Any?>> }

    /** Ten entries a page, newest first; the PIN is checked as for any statement. */
    private fun activityLog(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val page = call.text("PageNumber")?.toIntOrNull() ?: 0
        return mapOf("Activities" to wallet.activities.reversed().drop(page * PAGE).take(PAGE))
    }

    private fun agent(number: String): Ledger.Wallet =
        ledger.agents[number] ?: throw Reply.Failure("4", "Agent number is not valid")

    companion object {
        const val PAGE = 10

        /** Two percent, rounded up to a whole shilling (also what a transfer with the cash-out fee adds, WalletEndpoints). */
        fun cashOutFee(amount: Double): Double = ceil(amount / 50)

        /** Adds an entry to [wallet]'s activity log, its details as the server sends them (text). */
        fun record(wallet: Ledger.Wallet, operationType: String, vararg details: Pair<String, Any?>) {
            wallet.activities += mapOf(
                "DateTime" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")),
                "OperationType" to operationType,
                "AdditionalInfo" to details.associate { (key, value) -> key to value.toString() }
            )
        }
    }
}
