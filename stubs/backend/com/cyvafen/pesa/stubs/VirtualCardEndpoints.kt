// Virtual card endpoints of the stand-in backend (see StandInBackend.kt): the Mastercard virtual
// cards each number creates, kept in the Ledger by number, and what is done with them afterwards
// (view, enable or disable, renew, delete). Body keys are those of the app's request classes
// (VirtualCardListRequestParameters, VirtualCardCreateRequestParameters,
// VirtualCardViewRequestParameters, VirtualCardValidityRequestParameters). A change is confirmed
// with the wallet's PIN; the list is given without one too (the menu asks before any PIN).
package com.cyvafen.pesa.stubs

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Random
import java.util.WeakHashMap

/** The virtual cards of each number (normalised), oldest first, as VirtualCardDetails reads them. */
val Ledger.virtualCards: MutableMap<String, MutableList<MutableMap<String, Any?>>>
    get() = synchronized(virtualCardBooks) { virtualCardBooks.getOrPut(this) { LinkedHashMap() } }

private val virtualCardBooks = WeakHashMap<Ledger, MutableMap<String, MutableList<MutableMap<String, Any?>>>>()

class VirtualCardEndpoints(private val ledger: Ledger) {

    /** The validities a card is offered with: days ("0" is a one-time card for an amount) and their title. */
    private val validities = listOf("0" to "One time", "30" to "30 days", "90" to "90 days")
    private val random = Random()

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST VirtualCard/ValidityDays" to ::validityDays,
        "POST VirtualCard/ListCards" to ::list,
        "POST VirtualCard/CreateCard" to ::create,
        "POST VirtualCard/ViewCard" to ::view,
        "POST VirtualCard/EnableDisable" to ::enableDisable,
        "POST VirtualCard/RenewCard" to ::renew,
        "POST VirtualCard/DeleteCard" to ::delete,
        "POST VirtualCard/ViewTransactions" to ::transactions
    )

    private fun validityDays(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("ValidityDays" to validities.map { mapOf("Days" to it.first, "Title" to it.second) })
    }

    /** The caller's cards; a PIN, when given, must be the wallet's. */
    private fun list(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        call.text("PINCode")?.takeIf { it.isNotEmpty() }?.let { ledger.checkPin(wallet, it) }
        return Reply.ok("List" to ledger.virtualCards[wallet.msisdn].orEmpty())
    }

    /** A new enabled card for an offered validity; a one-time card ("0" days) needs its amount. */
    private fun create(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val days = validDays(call)
        val amount = if (days == "0") call.amount("Amount") else null
        val number = "5" + (1..15).joinToString("") { random.nextInt(10).toString() }
        ledger.virtualCards.getOrPut(wallet.msisdn) { ArrayList() } += linkedMapOf(
            "CardNumber" to number, "ExpDate" to expiry(days), "CVV" to String.format("%03d", random.nextInt(1000)),
            "IsOneTime" to (days == "0"), "MaxAmount" to amount, "Xdays" to days, "IsEnable" to true
        )
        return Reply.ok("Message" to "Your virtual card ${number.takeLast(4)} is ready")
    }

    /** The card's number, CVV and validity (MM/yy), behind the PIN. */
    private fun view(call: Call): Any {
        val (_, card) = ownCard(call)
        val expiry = LocalDate.parse(card["ExpDate"] as String, EXP_DATE)
        return Reply.ok("CardNumber" to card["CardNumber"], "CVV" to card["CVV"], "Validity" to expiry.format(DateTimeFormatter.ofPattern("MM/yy")))
    }

    /** Enables a disabled card and disables an enabled one. */
    private fun enableDisable(call: Call): Any {
        val (_, card) = ownCard(call)
        card["IsEnable"] = card["IsEnable"] != true
        return Reply.ok("Message" to "Card ${(card["CardNumber"] as String).takeLast(4)} " + if (card["IsEnable"] == true) "enabled" else "disabled")
    }

    /** A new expiry from today for an offered validity. */
    private fun renew(call: Call): Any {
        val (_, card) = ownCard(call)
        val days = validDays(call)
        card["Xdays"] = days
        card["ExpDate"] = expiry(days)
        return Reply.ok("Message" to "Card ${(card["CardNumber"] as String).takeLast(4)} renewed until ${card["ExpDate"]}")
    }

    private fun delete(call: Call): Any {
        val (wallet, card) = ownCard(call)
        ledger.virtualCards[wallet.msisdn]?.remove(card)
        return Reply.ok("Message" to "Card ${(card["CardNumber"] as String).takeLast(4)} deleted")
    }

    /** What the caller's cards were used for, behind the PIN: nothing here spends with a card, so the list holds what a test stored ("Transactions" of a card). */
    private fun transactions(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        return Reply.ok("TransactionList" to ledger.virtualCards[wallet.msisdn].orEmpty().flatMap { card ->
            (card["Transactions"] as? List<*>).orEmpty().map { (it as Map<*, *>) + ("CardNumber" to card["CardNumber"]) }
        })
    }

    /** The caller's card named in the request, after the PIN. */
    private fun ownCard(call: Call): Pair<Ledger.Wallet, MutableMap<String, Any?>> {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val number = call.required("CardNumber")
        val card = ledger.virtualCards[wallet.msisdn]?.firstOrNull { it["CardNumber"] == number }
            ?: throw Reply.Failure("117", "Unknown card")
        return wallet to card
    }

    private fun validDays(call: Call): String =
        call.text("Xdays")?.takeIf { days -> validities.any { it.first == days } } ?: throw Reply.Failure("109", "Choose a validity")

    /** A one-time card is good for a day. */
    private fun expiry(days: String): String = LocalDate.now().plusDays(maxOf(1L, days.toLong())).format(EXP_DATE)

    companion object {
        private val EXP_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    }
}
