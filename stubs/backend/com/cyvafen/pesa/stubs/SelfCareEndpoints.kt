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
        "POST tigo/appinfomenus" to ::infoMenus,
        "POST tigo/lastfivetransactions" to ::lastTransactions,
        "POST tigo/ReversalTransactionList" to ::reversalList,
        "POST tigo/ReversalTransactionLookup" to ::reversalLookup,
        "POST tigo/reversalInitiate" to ::reversalInitiate,
        "POST tigo/ReversalPendingList" to ::pendingReversals,
        "POST tigo/ReversalApprove" to ::reversalApprove,
        "POST tigo/estatement" to ::purchaseStatement,
        "POST tigo/VerifyEmail" to ::addModifyEmail,
        // tigo/authenticatesubscriber (the PIN check of my numbers and biometric login): SettlementsEndpoints
        // The same featureId serves the agent app's entity details; this body names a customer's number.
        "POST tigoagentapp_engrafilive?featureId=register.new.customer.view.web" to ::myNumbers,
        "POST selfcare/CheckPinStatus" to ::resetPinStatus,
        "POST selfcare/ResetPin" to ::resetPin,
        "POST selfcare/CancelResetPin" to ::cancelResetPin
    )

    /** Reversals asked for (Ledger.reversals). */
    private val reversals get() = ledger.reversals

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
        return Reply.ok("Response" to mapOf("eStatementMenu" to STATEMENTS))
    }

    /** The information screen's rows: about the app (no url) and the tariffs document the stand-in serves. */
    private fun infoMenus(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("Response" to mapOf("appInfoMenu" to listOf(
            mapOf("title" to "About the app", "url" to "", "shortDesc" to "Version and terms"),
            mapOf("title" to "Tariffs", "shortDesc" to "What each service costs", "file" to ledger.parameters["TariffsUrl"])
        )))
    }

    /** The self-care tab's e-mail screen: a new address (New) or none (Delete), each after the PIN. */
    private fun addModifyEmail(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        when (call.required("RequestType")) {
            "New" -> {
                val email = call.required("NewEmail").trim()
                if (!EMAIL.matches(email)) throw Reply.Failure("42", "Invalid e-mail address")
                wallet.email = email
            }
            "Delete" -> wallet.email = null
            else -> throw Reply.Failure("109", "Unknown request type")
        }
        return Reply.ok("Message" to if (wallet.email == null) "E-mail deleted" else "E-mail saved")
    }

    /**
     * The numbers registered with the same ID as the number asked (its last nine digits), a page at
     * a time, in the registration system's own status codes (SC0000 found, FL0002 none).
     */
    private fun myNumbers(call: Call): Any {
        val wallet = ledger.wallet(Ledger.COUNTRY_CODE + call.required("customerMsisdn").takeLast(9))
        val perPage = call.text("perPageCount")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = call.text("pageNo")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val numbers = ledger.wallets.values.filter { wallet.nin != null && it.nin == wallet.nin }
        val rows = numbers.drop((page - 1) * perPage).take(perPage).map {
            val names = it.name.split(" ")
            mapOf(
                "msisdn" to it.msisdn, "name" to it.name,
                "registrationDTO" to mapOf("customerMsisdn" to it.msisdn, "ProofNumber" to it.nin, "registrationType" to "BIOMETRIC"), // superagent: a NIN is a NIDA (biometric) registration
                "customerDetails" to mapOf("firstName" to names.first(), "lastName" to names.drop(1).joinToString(" ").ifEmpty { null },
                    "gender" to it.gender, "dob" to it.dateOfBirth, "nationality" to "TANZANIAN") // superagent: what the add-wakala NIDA step keeps
            )
        }
        if (rows.isEmpty()) return mapOf("statusCode" to "FL0002", "totalCount" to "0", "respData" to null)
        return mapOf("statusCode" to "SC0000", "totalCount" to numbers.size.toString(), "respData" to rows)
    }

    /** A paid statement (tigo/estatement): the PIN, then its fee leaves the wallet; it goes to the e-mail given. */
    private fun purchaseStatement(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val statement = STATEMENTS.firstOrNull { it["callback"] == call.text("RequestType") && it["callback"] != "-" }
            ?: throw Reply.Failure("45", "No such statement")
        val email = call.required("EmailId")
        if (!EMAIL.matches(email)) throw Reply.Failure("42", "Invalid e-mail address")
        val fee = (statement["fee"] as String).toDouble()
        // merchant: a merchant's statement (IsMerchant, Ean) is paid from the merchant account it names
        val payer = if (call.text("IsMerchant") != "true") wallet else ledger.wallet(call.required("Ean"))
            .also { if (it.entities.none { r -> r in MerchantEndpoints.MERCHANT_ROLES }) throw Reply.Failure("104", "Merchant account not found") }
        if (payer.balance < fee) throw Reply.Failure("22", "Insufficient balance")
        payer.balance -= fee
        val id = ledger.transactionId()
        return Reply.ok("ReferenceID" to id, "AmountCharged" to statement["fee"],
            "ResponseMessage" to "Your ${statement["title"]} (${call.text("ChooseFileType")}) will be sent to $email. TSh ${statement["fee"]} charged, reference $id.")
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

    /** A list of reversal rows; the screens show the list when Message is empty, else the message in its place. */
    private fun reversalRows(rows: List<Map<String, Any?>>, none: String): Any =
        Reply.ok("Message" to if (rows.isEmpty()) none else "", "Response" to rows)

    private fun reversalList(call: Call): Any =
        reversalRows(reversible(ledger.session(call.required("SessionToken"))).reversed(), "No transaction to reverse")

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
        return reversalRows(ledger.wallets.values.flatMap { it.transactions }
            .filter { it["isMoneyOut"] == true && it["transactionId"] in asked }.map(::reversalRow), "No reversal is waiting for your approval")
    }

    /**
     * The receiver approves (the money goes back to the sender) or declines a reversal asked of it,
     * after its PIN; either way the reversal is no longer pending.
     */
    private fun reversalApprove(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val id = call.required("TransactionID")
        if (reversals[id] != wallet.msisdn || call.text("CallbackToken") != "CB$id") throw Reply.Failure("44", "Transaction not found")
        val row = wallet.transactions.first { it["transactionId"] == id && it["isMoneyOut"] == false }
        val sender = ledger.wallet(row["sourceMsisdn"] as String)
        val rejected = call.text("IsRejection") == "true"
        if (!rejected) ledger.transfer(wallet, sender, (row["transactionAmount"] as String).toDouble())
        reversals[id] = if (rejected) "declined" else "approved"
        return Reply.ok("Response" to mapOf("ResponseMessage" to "The reversal of $id was ${reversals[id]}."))
    }

    /**
     * Whether a PIN reset can start for the session's number: the question it must answer about its
     * registration (the date of birth the Ledger keeps), or the reset already pending.
     */
    private fun resetPinStatus(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        if (wallet.nin == null) throw Reply.Failure("60", "No registration details for this number")
        return Reply.ok(
            "PendingRequest" to (wallet.pinResetDue != null), "IsImmediate" to (wallet.pinResetDelayHours == 0),
            "DelayHours" to wallet.pinResetDelayHours, "QuestionNo" to 1, "Question" to "Date of birth", "AnswerType" to "DATE"
        )
    }

    /**
     * The NIDA number and the answer must match the registration. An immediate reset gives the
     * number a new PIN, sent as a code would be (Ledger.lastOtpFor); otherwise it waits its hours.
     */
    private fun resetPin(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        if (call.text("NIN")?.trim() != wallet.nin || call.text("Answer")?.trim() != wallet.dateOfBirth)
            throw Reply.Failure("61", "The details do not match your registration")
        if (wallet.pinResetDelayHours > 0) {
            wallet.pinResetDue = java.time.LocalDateTime.now().plusHours(wallet.pinResetDelayHours.toLong())
            return Reply.ok("Message" to "Your PIN will be reset on ${wallet.pinResetDue}.")
        }
        ledger.setPin(wallet, ledger.issueOtp("reset-pin:" + wallet.msisdn, wallet).take(4))
        return Reply.ok("Message" to "Your PIN has been reset. The new PIN was sent by SMS.")
    }

    private fun cancelResetPin(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        wallet.pinResetDue ?: throw Reply.Failure("62", "No PIN reset is pending")
        wallet.pinResetDue = null
        return Reply.ok("Message" to "The PIN reset was cancelled.")
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val LANGUAGES = setOf("en_TZ", "sw")
        /** The statements a subscriber can ask for: the last transactions (no fee) and a month's statement. */
        private val STATEMENTS = listOf(
            mapOf("title" to "Last 5 transactions", "fee" to "0", "navigation" to "TigoappEStatementLastFive", "shortDesc" to "Your latest transactions", "callback" to "-"),
            mapOf("title" to "Monthly statement", "fee" to "1000", "navigation" to "TigoappEStatementDetails", "shortDesc" to "Sent to your e-mail", "callback" to "monthly")
        )
    }
}
