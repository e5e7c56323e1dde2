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

/** The e-mail addresses each number (normalised) keeps for its cards' one-time codes, as VirtualCardEmailIdItem reads them. */
val Ledger.virtualCardEmails: MutableMap<String, MutableList<MutableMap<String, Any?>>>
    get() = synchronized(virtualCardEmailBooks) { virtualCardEmailBooks.getOrPut(this) { LinkedHashMap() } }

private val virtualCardEmailBooks = WeakHashMap<Ledger, MutableMap<String, MutableList<MutableMap<String, Any?>>>>()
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
        "POST VirtualCard/ViewTransactions" to ::transactions,
        "POST Virtualcard/ListEmailIds" to ::emails,
        "POST Virtualcard/SaveEmail" to ::saveEmail,
        "POST Virtualcard/ChangeEmail" to ::changeEmail,
        "POST Virtualcard/EnableDisableEmailOtp" to ::enableDisableEmail,
        "POST Virtualcard/deleteEmail" to ::deleteEmail
    )
    private var nextEmailToken = 1

    /** The caller's card e-mail addresses, behind the PIN. */
    private fun emails(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        return Reply.ok("EmailList" to ledger.virtualCardEmails[wallet.msisdn].orEmpty())
    }

    /** A new address, behind the PIN; the first one receives the codes. */
    private fun saveEmail(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val address = emailAddress(call.required("EmailId"))
        val list = ledger.virtualCardEmails.getOrPut(wallet.msisdn) { ArrayList() }
        if (list.any { it["EmailId"] == address }) throw Reply.Failure("118", "$address is already saved")
        list += linkedMapOf("EmailId" to address, "Token" to "E${nextEmailToken++}", "IsEnabled" to true, "VCNOTP" to list.isEmpty())
        return Reply.ok("Message" to "$address saved")
    }

    private fun changeEmail(call: Call): Any {
        val email = ownEmail(call)
        email["EmailId"] = emailAddress(call.required("emailaddress"))
        return Reply.ok("Message" to "E-mail changed to ${email["EmailId"]}")
    }

    /** Codes go to this address, or stop going to it. */
    private fun enableDisableEmail(call: Call): Any {
        val email = ownEmail(call)
        email["VCNOTP"] = email["VCNOTP"] != true
        return Reply.ok("Message" to "Codes " + (if (email["VCNOTP"] == true) "will be sent to " else "stopped for ") + email["EmailId"])
    }

    private fun deleteEmail(call: Call): Any {
        val email = ownEmail(call)
        ledger.virtualCardEmails.values.forEach { it.remove(email) }
        return Reply.ok("Message" to "${email["EmailId"]} deleted")
    }

    /** The caller's address named by its token, after the PIN. */
    private fun ownEmail(call: Call): MutableMap<String, Any?> {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val token = call.required("Token")
        return ledger.virtualCardEmails[wallet.msisdn]?.firstOrNull { it["Token"] == token } ?: throw Reply.Failure("119", "Unknown e-mail")
    }

    private fun emailAddress(text: String): String =
        text.trim().takeIf { Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it) } ?: throw Reply.Failure("120", "Invalid e-mail address")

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
