// Endpoints of the stand-in backend (see StandInBackend.kt) that the self-care screens call:
// the subscriber's details, the e-mail and language kept for a number, the devices registered
// on it and their deregistration. The PIN change is OnboardingEndpoints' users/changePIN.
package com.cyvafen.pesa.stubs

class SelfCareEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigo/simdetails" to ::simDetails,
        "POST tigo/updatemail" to ::updateEmail,
        "POST language/change" to ::changeLanguage,
        "POST devices/list" to ::devices,
        "POST devices/deregister" to ::deregister,
        "POST devices/deregisterall" to ::deregisterAll,
        "POST tigo/estatementmenus" to ::statementMenus,
        "POST tigo/lastfivetransactions" to ::lastTransactions,
        "POST tigo/ReversalTransactionList" to ::reversalList,
        "POST tigo/ReversalTransactionLookup" to ::reversalLookup,
        "POST tigo/reversalInitiate" to ::reversalInitiate,
        "POST tigo/ReversalPendingList" to ::pendingReversals
    )

    /** Reversals asked for, as (transaction id -> the receiver's number asked to approve it). */
    private val reversals = LinkedHashMap<String, String>()

    private fun simDetails(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("Response" to mapOf(
            "MSISDN" to wallet.msisdn, "FullName" to wallet.name, "CustomerType" to "Prepaid",
            "RegisterDate" to wallet.opened.toString(), "RegisterStatus" to "Registered", "RegisterIcon" to true,
            "EMAIL" to wallet.email
        ))
    }

    private fun updateEmail(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val email = call.required("EmailId").trim()
        if (!EMAIL.matches(email)) throw Reply.Failure("42", "Invalid e-mail address")
        wallet.email = email
        return Reply.ok("Message" to "E-mail updated")
    }

    private fun changeLanguage(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val language = call.required("LanguageKey")
        if (language !in LANGUAGES) throw Reply.Failure("43", "Language not supported")
        wallet.language = language
        return Reply.ok("Message" to "Language changed")
    }

    /** The devices registered on the session's number; the one named by GUID is the one in use. */
    private fun devices(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("Devices" to wallet.devices.map { guid ->
            val details = ledger.deviceDetails[guid].orEmpty()
            mapOf(
                "GUID" to guid, "Manufacturer" to details["Manufacturer"], "Model" to details["Model"],
                "Type" to details["Type"], "RegistrationDate" to details["RegistrationDate"],
                "IsCurrentlyInUse" to (guid == call.text("GUID"))
            )
        })
    }

    private fun deregister(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val guid = call.required("GUIDToDeactivate")
        if (guid !in wallet.devices) throw Reply.Failure("32", "Device is not registered")
        ledger.deregisterDevice(guid, wallet)
        return Reply.ok("Message" to "Device deregistered")
    }

    private fun deregisterAll(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        wallet.devices.toList().forEach { ledger.deregisterDevice(it, wallet) }
        return Reply.ok("Message" to "All devices deregistered")
    }

    /** The statements a subscriber can ask for: the last transactions (no fee) and a month's statement. */
    private fun statementMenus(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("Response" to mapOf("eStatementMenu" to listOf(
            mapOf("title" to "Last 5 transactions", "fee" to "0", "navigation" to "TigoappEStatementLastFive", "shortDesc" to "Your latest transactions", "callback" to "-"),
            mapOf("title" to "Monthly statement", "fee" to "1000", "navigation" to "TigoappEStatementDetails", "shortDesc" to "Sent to your e-mail", "callback" to "monthly")
        )))
    }

    /** The last five transactions of the number, newest first, after its PIN. */
    private fun lastTransactions(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        return Reply.ok("Response" to mapOf("transaction" to wallet.transactions.takeLast(5).reversed()))
    }

    /** The wallet's money-out transactions not yet asked back, as TransactionReverseData rows. */
    private fun reversible(wallet: Ledger.Wallet) =
        wallet.transactions.filter { it["isMoneyOut"] == true && it["transactionId"] !in reversals }.map(::reversalRow)

    private fun reversalRow(it: Map<String, Any?>) = mapOf(
        "TransactionID" to it["transactionId"], "SenderMSISDN" to it["sourceMsisdn"], "ReceiverMSISDN" to it["destinationMsisdn"],
        "ServiceType" to it["serviceCategory"], "Amount" to it["transactionAmount"], "TransactionDate" to it["trxDate"],
        "CallbackToken" to "CB" + it["transactionId"]
    )

    private fun reversalList(call: Call): Any =
        Reply.ok("Response" to reversible(ledger.session(call.required("SessionToken"))).reversed())

    private fun reversalLookup(call: Call): Any {
        val id = call.required("TransactionID")
        val row = reversible(ledger.session(call.required("SessionToken"))).firstOrNull { it["TransactionID"] == id }
            ?: throw Reply.Failure("44", "Transaction not found")
        return Reply.ok(*row.toList().toTypedArray())
    }

    /** Asks the receiver to approve giving the money back; the PIN is checked first. */
    private fun reversalInitiate(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val id = call.required("TransactionID")
        val row = reversible(wallet).firstOrNull { it["TransactionID"] == id && it["CallbackToken"] == call.text("CallbackToken") }
            ?: throw Reply.Failure("44", "Transaction not found")
        reversals[id] = row["ReceiverMSISDN"] as String
        return Reply.ok("Response" to mapOf("ResponseMessage" to "The reversal of $id was asked of ${row["ReceiverMSISDN"]}."))
    }

    /** The reversals others asked of this number, waiting for its approval. */
    private fun pendingReversals(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val asked = reversals.filterValues { it == wallet.msisdn }.keys
        return Reply.ok("Response" to ledger.wallets.values.flatMap { it.transactions }
            .filter { it["isMoneyOut"] == true && it["transactionId"] in asked }.map(::reversalRow))
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val LANGUAGES = setOf("en_TZ", "sw")
    }
}
