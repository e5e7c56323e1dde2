// Settlements endpoints of the stand-in backend (see StandInBackend.kt): the numbers a merchant
// account notifies (get.entity.details lists them with the account's officer, create.entity.details
// adds, changes or deactivates one), kept in the merchant's wallet, and the merchant user's PIN
// check (tigo/authenticatesubscriber); the bank settlement a merchant has (banksettlement/ListScheduleBankSettlement,
// ScheduleBankSettlement: set up, changed, removed); the automatic-settlement terms the merchant accepted
// (autosettlement/ManageTermsAndConditions) and its linked accounts and schedule (autosettlement/ListSettlements; NewSettlement links one, ManageSettlement changes or removes one; addScheduler, changeScheduler and enableDisableScheduler set, change, enable, disable or delete the schedule). Body keys are those of the app's request classes
// (MerchantEntityAllDetailsParameters, MerchantContactModifyParameters, AuthenticateSubscriberRequest).
package com.cyvafen.pesa.stubs

class SettlementsEndpoints(private val ledger: Ledger) {

    init {
        java.io.File("stubs/bank-settlements.txt").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() && !it.startsWith("#") }
            ?.map { it.split(",").map(String::trim) }?.forEach { f ->
                ledger.bankSettlements[ledger.normalised(f[0])] = settlement(f[1], f[2], f[3], f[4], f[5], f[6])
            }
    }

    private fun settlement(bankId: String?, bankName: String?, account: String, accountName: String?, type: String?, interval: String?) =
        linkedMapOf<String, Any?>("Status" to "ACTIVE", "RecId" to "1", "BankId" to bankId, "BankName" to bankName, "AccountNumber" to account,
            "AccountName" to accountName, "ScheduleType" to type, "ScheduleInterval" to interval)

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigoagentapp_engrafilive?featureId=get.entity.details" to ::entityDetails,
        "POST tigoagentapp_engrafilive?featureId=create.entity.details" to ::modifyContact,
        "POST tigo/authenticatesubscriber" to ::authenticateSubscriber,
        "POST banksettlement/ListScheduleBankSettlement" to ::listBankSettlement,
        "POST banksettlement/ScheduleBankSettlement" to ::scheduleBankSettlement,
        "POST autosettlement/ManageTermsAndConditions" to ::autoSettlementTerms,
        "POST autosettlement/ListSettlements" to ::autoSettlementList,
        "POST autosettlement/ManageSettlement" to ::manageAutoSettlement,
        "POST autosettlement/NewSettlement" to ::newAutoSettlement,
        "POST autosettlement/addScheduler" to ::addAutoSettlementSchedule,
        "POST autosettlement/changeScheduler" to ::changeAutoSettlementSchedule,
        "POST autosettlement/enableDisableScheduler" to ::enableDisableAutoSettlementSchedule
    )

    private fun merchant(ean: String?): Ledger.Wallet? =
        ean?.let { ledger.wallets[ledger.normalised(it)] }?.takeIf { w -> w.entities.any { it in MerchantEndpoints.MERCHANT_ROLES } }

    /** The app sends a notification number's last nine digits; the numbers are kept and listed in the Ledger's international form. */
    private fun Ledger.Wallet.officer() = msisdn

    /** An account notifies its own number until it is told otherwise. */
    private fun Ledger.Wallet.contacts(): List<MutableMap<String, Any?>> {
        if (notificationContacts.isEmpty()) notificationContacts += contact("1", officer(), "Main Notification", null, "2")
        return notificationContacts
    }

    private fun contact(id: String, number: String, type: String?, email: String?, language: String?) = linkedMapOf<String, Any?>(
        "id" to id, "entityContactMobileNo" to number, "entityContactType" to type,
        "entityContactEmailAddress" to email, "entityContactPreferredlanguageId" to language?.toIntOrNull(), "status" to "ACTIVE")

    private fun entityDetails(call: Call): Any {
        val merchant = merchant(call.text("entityAccountNumber")) ?: return mapOf("statusCode" to "FL0002")
        return mapOf("statusCode" to "SC0000", "responseMap" to mapOf("totalNumberOfRecords" to 1, "respData" to listOf(mapOf(
            "entityDetails" to mapOf("entityAccountNumber" to merchant.msisdn, "entityName" to merchant.name),
            "entityContactDetails" to merchant.contacts(),
            "entityOfficerDetails" to listOf(mapOf("officerMobileNumber" to merchant.officer()))))))
    }

    /** action "deactive_contact" deactivates the contact by id; otherwise one without an id is added, one with an id changed. */
    private fun modifyContact(call: Call): Any {
        val merchant = merchant(call.body.path("entityDetails").path("entityAccountNumber").asText(null)) ?: return mapOf("statusCode" to "FL0002")
        val given = call.body.path("entityContactDetails").firstOrNull() ?: return mapOf("statusCode" to "FL0000")
        fun field(key: String) = given.get(key)?.takeUnless { it.isNull }?.asText()
        val number = field("entityContactMobileNo")?.filter(Char::isDigit)?.takeIf { it.length >= 9 }?.let { ledger.normalised("0" + it.takeLast(9)) }
        val contacts = merchant.contacts()
        val existing = field("id")?.takeIf { it.isNotEmpty() }?.let { id -> contacts.firstOrNull { it["id"] == id } }
        when {
            call.text("action") == "deactive_contact" -> (existing ?: return mapOf("statusCode" to "FL0002"))["status"] = "DEACTIVE"
            number == null -> return mapOf("statusCode" to "FL0000")
            contacts.any { it["status"] == "ACTIVE" && it["entityContactMobileNo"] == number && it !== existing } -> return mapOf("statusCode" to "FL0000")
            existing != null -> existing.putAll(contact(existing["id"] as String, number, field("entityContactType"), field("entityContactEmailAddress"), field("entityContactPreferredLanguageId")))
            else -> merchant.notificationContacts += contact((contacts.size + 1).toString(), number, field("entityContactType"),
                field("entityContactEmailAddress"), field("entityContactPreferredLanguageId"))
        }
        return mapOf("statusCode" to "SC0000")
    }

    /** The session's merchant account; a number without a merchant role has no settlements. */
    private fun sessionMerchant(call: Call): Ledger.Wallet =
        ledger.session(call.text("SessionToken")).takeIf { merchant(it.msisdn) != null } ?: throw Reply.Failure("104", "Merchant account not found")

    /** The bank settlement set up for the session's merchant account, or "No Record Found" as the app expects when there is none. */
    private fun listBankSettlement(call: Call): Any {
        val settlement = ledger.bankSettlements[sessionMerchant(call).msisdn] ?: throw Reply.Failure("104", "No Record Found")
        return Reply.ok(*settlement.toList().toTypedArray())
    }

    /**
     * OperationType NEW sets a settlement up (one an account; an empty account number refused), MODIFY changes
     * its bank, account or schedule (the fields given), DELETE removes it; the merchant's PIN confirms each.
     */
    private fun scheduleBankSettlement(call: Call): Any {
        val merchant = sessionMerchant(call)
        ledger.checkPin(merchant, call.text("PINCode"))
        val current = ledger.bankSettlements[merchant.msisdn]
        when (call.text("OperationType")?.uppercase()) {
            "DELETE" -> ledger.bankSettlements.remove(merchant.msisdn) ?: throw Reply.Failure("104", "No Record Found")
            "MODIFY" -> (current ?: throw Reply.Failure("104", "No Record Found")).apply {
                listOf("BankId" to "BankID", "BankName" to "BankName", "AccountNumber" to "AccountNumber", "AccountName" to "AccountName",
                    "ScheduleType" to "ScheduleType", "ScheduleInterval" to "ScheduleInterval")
                    .forEach { (kept, sent) -> call.text(sent)?.takeIf { it.isNotBlank() }?.let { put(kept, it) } }
            }
            else -> {
                if (current != null) throw Reply.Failure("104", "A settlement is already set up")
                val account = call.text("AccountNumber")?.takeIf { it.isNotBlank() } ?: throw Reply.Failure("104", "Invalid account number")
                ledger.bankSettlements[merchant.msisdn] = settlement(call.text("BankID"), call.text("BankName"), account,
                    call.text("AccountName") ?: merchant.name, call.text("ScheduleType"), call.text("ScheduleInterval"))
            }
        }
        val kept = ledger.bankSettlements[merchant.msisdn] ?: current!!
        TransfersEndpoints.record(merchant, "Bank settlement " + call.text("OperationType").orEmpty().lowercase(),
            "Bank" to kept["BankName"], "Account" to kept["AccountNumber"], "Schedule" to "${kept["ScheduleType"]} ${kept["ScheduleInterval"]}")
        return mapOf("Status" to "Ok")
    }

    /** GETSTATUS answers the merchant's last answer to the terms (DECLINED until accepted); ACCEPT and DECLINE store one behind the PIN. */
    private fun autoSettlementTerms(call: Call): Any {
        val merchant = sessionMerchant(call)
        val operation = call.text("OperationType")?.uppercase()
        if (operation == "GETSTATUS") return Reply.ok("Status" to (ledger.autoSettlementTerms[merchant.msisdn] ?: "DECLINED"))
        ledger.checkPin(merchant, call.text("PINCode"))
        val status = when (operation) { "ACCEPT" -> "ACCEPTED"; "DECLINE" -> "DECLINED"; else -> throw Reply.Failure("104", "Unknown operation") }
        ledger.autoSettlementTerms[merchant.msisdn] = status
        return Reply.ok("Status" to status)
    }

    /** The accounts the merchant's balance is settled to automatically, and their schedule. */
    private fun autoSettlementList(call: Call): Any {
        val merchant = sessionMerchant(call)
        return Reply.ok("ScheduleDetails" to ledger.autoSettlementSchedules[merchant.msisdn], "List" to ledger.autoSettlementAccounts[merchant.msisdn].orEmpty())
    }

    /** DELETE removes the linked account of that RecId behind the PIN; MODIFY changes its account and share. */
    private fun manageAutoSettlement(call: Call): Any {
        val merchant = sessionMerchant(call)
        ledger.checkPin(merchant, call.text("PINCode"))
        val accounts = ledger.autoSettlementAccounts[merchant.msisdn]
        if (call.text("OperationType").equals("MODIFY", true)) {
            val account = accounts?.firstOrNull { it["RecId"] == call.text("RecId") } ?: throw Reply.Failure("104", "No Record Found")
            account.putAll(linkedAccount(call, account["OPerationType"] as String?, account["RecId"]))
            return Reply.ok()
        }
        if (!call.text("OperationType").equals("DELETE", true)) throw Reply.Failure("104", "Unknown operation")
        if (accounts == null || !accounts.removeIf { it["RecId"] == call.text("RecId") }) throw Reply.Failure("104", "No Record Found")
        return Reply.ok()
    }

    /** The banks an account can be linked to: those the bank list (tigo/banks) gives. */
    private val banks by lazy { BankTransferEndpoints(ledger).banks }

    /**
     * A linked account as ListSettlements lists it, from the request: for WALLET-BANK a bank of the
     * bank list and an account number are required (an unknown bank or an empty number is refused).
     */
    private fun linkedAccount(call: Call, operation: String?, recId: Any?): Map<String, Any?> {
        val number = call.text("ReferenceNo")?.takeIf { it.isNotBlank() } ?: throw Reply.Failure("104", "Invalid account number")
        val bank = operation.equals("WALLET-BANK", true)
        if (bank && banks.none { it.id == call.text("BankId") }) throw Reply.Failure("104", "Unknown bank")
        return linkedMapOf("RecId" to recId, "ReferenceName" to call.text("ReferenceName"), "ReferenceNo" to number,
            "BankId" to call.text("BankId"), "PaymentType" to call.text("PaymentType"), "OPerationType" to operation,
            "IsWallet" to !bank, "Amount" to call.text("Amount"))
    }

    /** NewSettlement links an account (OperationType WALLET-BANK: a bank account) to the merchant's balance behind the PIN. */
    private fun newAutoSettlement(call: Call): Any {
        val merchant = sessionMerchant(call)
        ledger.checkPin(merchant, call.text("PINCode"))
        val account = linkedAccount(call, call.text("OperationType"), ledger.transactionId())
        ledger.autoSettlementAccounts.getOrPut(merchant.msisdn) { mutableListOf() } += account.toMutableMap()
        return Reply.ok()
    }

    /** The schedule's type and interval as sent; a request without either is refused. */
    private fun scheduleFields(call: Call): Pair<String, String> {
        val type = call.text("ScheduleType")?.takeIf { it.isNotBlank() } ?: throw Reply.Failure("104", "Invalid schedule type")
        val interval = call.text("ScheduleInterval")?.takeIf { it.isNotBlank() } ?: throw Reply.Failure("104", "Invalid schedule interval")
        return type to interval
    }

    /** The merchant's schedule of the ScheduleRecord sent, behind the PIN. */
    private fun currentSchedule(call: Call): Pair<Ledger.Wallet, MutableMap<String, Any?>> {
        val merchant = sessionMerchant(call)
        ledger.checkPin(merchant, call.text("PINCode"))
        val schedule = ledger.autoSettlementSchedules[merchant.msisdn]
            ?.takeIf { it["ScheduleRecord"]?.toString().orEmpty() == call.text("ScheduleRecord").orEmpty() }
            ?: throw Reply.Failure("104", "No Record Found")
        return merchant to schedule
    }

    /** addScheduler sets the merchant's one schedule (enabled) behind the PIN; a second is refused. */
    private fun addAutoSettlementSchedule(call: Call): Any {
        val merchant = sessionMerchant(call)
        ledger.checkPin(merchant, call.text("PINCode"))
        if (ledger.autoSettlementSchedules[merchant.msisdn] != null) throw Reply.Failure("104", "A schedule is already set")
        val (type, interval) = scheduleFields(call)
        ledger.autoSettlementSchedules[merchant.msisdn] = mutableMapOf("ScheduleType" to type, "ScheduleInterval" to interval,
            "ScheduleStatus" to "1", "ScheduleRecord" to ledger.transactionId(), "IsEditable" to true)
        return Reply.ok()
    }

    /** changeScheduler changes the type and interval of the schedule of that ScheduleRecord. */
    private fun changeAutoSettlementSchedule(call: Call): Any {
        val (_, schedule) = currentSchedule(call)
        val (type, interval) = scheduleFields(call)
        schedule["ScheduleType"] = type
        schedule["ScheduleInterval"] = interval
        return Reply.ok()
    }

    /** enableDisableScheduler: Status "1" enables, "0" disables, "2" deletes the schedule of that ScheduleRecord. */
    private fun enableDisableAutoSettlementSchedule(call: Call): Any {
        val (merchant, schedule) = currentSchedule(call)
        when (val status = call.text("Status")) {
            "2" -> ledger.autoSettlementSchedules.remove(merchant.msisdn)
            "0", "1" -> schedule["ScheduleStatus"] = status
            else -> throw Reply.Failure("104", "Unknown status")
        }
        return Reply.ok()
    }

    /** The merchant user's PIN: the user is the session's wallet, or the merchant account of that user name. */
    private fun authenticateSubscriber(call: Call): Any {
        val wallet = call.text("SessionToken")?.takeIf { it.isNotBlank() }?.let { runCatching { ledger.session(it) }.getOrNull() }
            ?: ledger.wallets.values.firstOrNull { it.name == call.text("EntityUsername") && merchant(it.msisdn) != null }
            ?: throw Reply.Failure("14", "Invalid session")
        ledger.checkPin(wallet, call.text("PINCode"))
        return Reply.ok()
    }
}
