// Financial-services endpoints of the stand-in backend (see StandInBackend.kt): the Kibubu
// savings wallet kept beside each mobile-money wallet (subscription, saving into it, withdrawing
// from it) and the names of the numbers the summary screens look up. Body keys are those of the
// app's request classes (SavingSubscribeParameter, EntitiesRequestParameters...).
package com.cyvafen.pesa.stubs

import java.util.WeakHashMap

private val savingsByLedger = WeakHashMap<Ledger, MutableMap<String, Double>>()

/** Savings balances by wallet number; a number is subscribed once it holds an entry. */
val Ledger.savings: MutableMap<String, Double>
    get() = synchronized(savingsByLedger) { savingsByLedger.getOrPut(this) { mutableMapOf() } }

class FinancialEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigosavings/subscriptionstatus" to ::subscriptionStatus,
        "POST tigosavings/subscribe" to { call -> save(call, subscribing = true) },
        "POST tigosavings/save" to { call -> save(call, subscribing = false) },
        "POST tigosavings/withdraw" to ::withdraw,
        "POST tigosavings/balance" to ::savingsBalance,
        "POST tigo/entities" to ::entities
    )

    private fun subscriptionStatus(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("SubscriptionStatus" to (wallet.msisdn in ledger.savings))
    }

    /** Subscribing opens the savings wallet with its first amount; saving needs it opened. */
    private fun save(call: Call, subscribing: Boolean): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val saved = ledger.savings[wallet.msisdn]
        if (subscribing && saved != null) throw Reply.Failure("115", "Already subscribed to savings")
        if (!subscribing && saved == null) throw Reply.Failure("116", "Not subscribed to savings")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        ledger.savings[wallet.msisdn] = (saved ?: 0.0) + amount
        return receipt()
    }

    private fun withdraw(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val saved = ledger.savings[wallet.msisdn] ?: throw Reply.Failure("116", "Not subscribed to savings")
        if (saved < amount) throw Reply.Failure("22", "Insufficient savings balance")
        ledger.savings[wallet.msisdn] = saved - amount
        wallet.balance += amount
        return receipt()
    }

    private fun savingsBalance(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val saved = ledger.savings[wallet.msisdn] ?: throw Reply.Failure("116", "Not subscribed to savings")
        return mapOf("Balance" to listOf(mapOf("WalletID" to wallet.msisdn, "Balance" to saved)))
    }

    private fun receipt() = Reply.ok("TransactionID" to ledger.transactionId(), "PlanId" to "KIBUBU", "PlanName" to "Kibubu savings")

    /** The registered name of each number asked for; an unknown number is refused. */
    private fun entities(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val numbers = call.body.get("TigoEntities")?.map { it.get("MSISDN")?.asText().orEmpty() }.orEmpty()
        return mapOf("TigoEntities" to numbers.map { number ->
            val wallet = ledger.wallets[ledger.normalised(number)] ?: throw Reply.Failure("4", "Unknown number $number")
            mapOf("MSISDN" to wallet.msisdn, "TigoName" to wallet.name)
        })
    }
}
