// Bustisha overdraft endpoints of the stand-in backend (see StandInBackend.kt): registering a
// wallet for the overdraft and leaving it, its limit, what it owes, its open draws and repaying
// them from the wallet. Body keys are those of SubscribeLoanOverDraftRequestParameters,
// LoanPaymentRequestParameters and SessionToken. Who is registered is FinancialEndpoints'
// Ledger.bustishaMembers (loan/AccountInfo answers from it); what a member may draw and what it
// drew are kept here, read at start from stubs/backend/bustisha.txt.
package com.cyvafen.pesa.stubs

import java.util.WeakHashMap

/** A draw on a member's overdraft: what was lent, the interest on it, when, and what has been repaid. */
class BustishaDraw(val id: String, val amount: Double, val interest: Double, val date: String, var paid: Double = 0.0) {
    val outstanding: Double get() = amount + interest - paid
}

private class BustishaBook {
    val limits = mutableMapOf<String, Double>()
    val draws = mutableMapOf<String, MutableList<BustishaDraw>>()
}

private val bustishaBooks = WeakHashMap<Ledger, BustishaBook>()
private val Ledger.bustisha: BustishaBook get() = synchronized(bustishaBooks) { bustishaBooks.getOrPut(this) { BustishaBook() } }

/** The overdraft limit of each number (offered on registering; a number not listed gets [BustishaEndpoints.DEFAULT_LIMIT]). */
val Ledger.bustishaLimits: MutableMap<String, Double> get() = bustisha.limits

/** The draws of each member, oldest first; repayments go to the oldest still owed. */
val Ledger.bustishaDraws: MutableMap<String, MutableList<BustishaDraw>> get() = bustisha.draws

/** What a number owes on its overdraft. */
fun Ledger.bustishaOutstanding(msisdn: String): Double = bustishaDraws[msisdn].orEmpty().sumOf { it.outstanding }

class BustishaEndpoints(private val ledger: Ledger) {

    init {
        java.io.File("stubs/backend/bustisha.txt").takeIf { it.exists() }?.readLines()
            ?.map(String::trim)?.filter { it.isNotEmpty() && !it.startsWith("#") }
            ?.map { line -> line.split("|").map(String::trim) }
            ?.forEach { fields ->
                val number = ledger.normalised(fields[1])
                when (fields[0]) {
                    "member" -> { ledger.bustishaMembers += number; ledger.bustishaLimits[number] = fields[2].toDouble() }
                    "limit" -> ledger.bustishaLimits[number] = fields[2].toDouble()
                    "draw" -> ledger.bustishaDraws.getOrPut(number) { mutableListOf() } +=
                        BustishaDraw("BL" + (ledger.bustishaDraws.values.sumOf { it.size } + 1), fields[2].toDouble(), fields[3].toDouble(), fields[4])
                }
            }
    }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST loan/SubscribeOverdraft" to ::subscribe,
        "POST loan/UnSubscribeOverdraft" to ::unsubscribe,
        "POST loan/Limit" to ::limit,
        "POST loan/Outstanding" to ::outstanding,
        "POST loan/TransactionList" to ::draws,
        "POST loan/Payment" to ::pay,
        // The terms the Bustisha terms screen fetches from the files path beside the API root.
        "GET files/Mobile-Wallet-Term-Conditions-english.pdf" to { _ -> pdf(listOf("Bustisha overdraft: terms and conditions",
            "1. Draws on the overdraft are repaid with their interest.", "2. Leaving Bustisha needs the balance settled.")) },
        "GET files/Mobile-Wallet-Term-Conditions-swahili.pdf" to { _ -> pdf(listOf("Bustisha: vigezo na masharti",
            "1. Mikopo inalipwa pamoja na riba yake.", "2. Kujitoa kunahitaji deni kulipwa.")) }
    )

    private fun limitOf(msisdn: String) = ledger.bustishaLimits[msisdn] ?: DEFAULT_LIMIT

    /** The member calling (with its PIN); null for a number not registered, which gets [notMember]. */
    private fun member(call: Call, pin: Boolean = true): Ledger.Wallet? {
        val wallet = ledger.session(call.required("SessionToken"))
        if (pin) ledger.checkPin(wallet, call.text("PINCode"))
        return wallet.takeIf { it.msisdn in ledger.bustishaMembers }
    }

    private fun subscribe(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        if (wallet.msisdn in ledger.bustishaMembers) return failed("You are already registered for Bustisha")
        ledger.bustishaMembers += wallet.msisdn
        return Reply.ok("Message" to "You are now registered for Bustisha. Your overdraft limit is ${tsh(limitOf(wallet.msisdn))}.")
    }

    /** Leaving needs the overdraft settled. */
    private fun unsubscribe(call: Call): Any {
        val wallet = member(call) ?: return notMember()
        val owed = ledger.bustishaOutstanding(wallet.msisdn)
        if (owed > 0) return failed("Please settle your outstanding balance of ${tsh(owed)} before leaving Bustisha")
        ledger.bustishaMembers -= wallet.msisdn
        return Reply.ok("Message" to "You have left Bustisha")
    }

    private fun limit(call: Call): Any {
        val wallet = member(call) ?: return notMember()
        val limit = limitOf(wallet.msisdn)
        val available = limit - ledger.bustishaOutstanding(wallet.msisdn)
        return Reply.ok("TotalLimit" to amount(limit), "LimitBalance" to amount(available), "ActiveLoans" to "${open(wallet).size}",
            "MaxLoans" to "$MAX_DRAWS", "Message" to "Your Bustisha limit is ${tsh(limit)}, of which ${tsh(available)} is available.")
    }

    private fun outstanding(call: Call): Any {
        val wallet = member(call) ?: return notMember()
        val owed = ledger.bustishaOutstanding(wallet.msisdn)
        return Reply.ok("OutstandingAmount" to amount(owed), "LimitBalance" to amount(limitOf(wallet.msisdn) - owed),
            "ActiveLoans" to "${open(wallet).size}", "Message" to "Your Bustisha outstanding balance is ${tsh(owed)}.")
    }

    /** The draws still owed, oldest first (no PIN: the list is asked for before the payment's PIN). */
    private fun draws(call: Call): Any {
        val wallet = member(call, pin = false) ?: return notMember()
        val owed = ledger.bustishaOutstanding(wallet.msisdn)
        return Reply.ok("OutstandingAmount" to amount(owed), "LimitBalance" to amount(limitOf(wallet.msisdn) - owed),
            "TransactionList" to open(wallet).map {
                mapOf("LoanID" to it.id, "PrincipalAmount" to amount(it.amount), "OutstandingAmount" to amount(it.outstanding),
                    "Interest" to amount(it.interest), "Date" to it.date)
            })
    }

    /** Repays from the wallet, oldest draw first; more than is owed is refused. */
    private fun pay(call: Call): Any {
        val wallet = member(call) ?: return notMember()
        val paying = call.amount("Amount")
        val owed = ledger.bustishaOutstanding(wallet.msisdn)
        if (paying > owed) throw Reply.Failure("105", "The amount is more than your outstanding balance of ${tsh(owed)}")
        if (wallet.balance < paying) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= paying
        var left = paying
        for (draw in open(wallet)) {
            val part = minOf(left, draw.outstanding)
            draw.paid += part
            left -= part
        }
        return Reply.ok("TransactionID" to ledger.transactionId(),
            "Message" to "You have paid ${tsh(paying)} to Bustisha. Your outstanding balance is ${tsh(owed - paying)}.")
    }

    private fun open(wallet: Ledger.Wallet) = ledger.bustishaDraws[wallet.msisdn].orEmpty().filter { it.outstanding > 0 }

    private fun failed(message: String) = mapOf("Status" to "failed", "Message" to message)
    private fun amount(value: Double) = "%.0f".format(value)
    private fun tsh(value: Double) = "%,.0f TSh".format(value)

    private fun notMember() = failed("You are not registered for Bustisha")

    companion object {
        /** The overdraft limit offered to a number bustisha.txt does not list. */
        const val DEFAULT_LIMIT = 50000.0
        const val MAX_DRAWS = 5
    }
}
