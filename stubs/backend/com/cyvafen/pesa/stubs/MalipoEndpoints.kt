// Malipo endpoints of the stand-in backend (see StandInBackend.kt): salary advance requests a
// number makes to its employer, kept by number, and what is done with them afterwards (change,
// pause or activate, stop). Body keys are those of the app's request classes (SalaryAdvanceRequest,
// UpdateSalaryAdvanceRequest, PauseSalaryAdvanceRequest, CancelSalaryAdvanceRequest,
// CheckSalaryAdvanceRequest). Each change is confirmed with the wallet's PIN.
package com.cyvafen.pesa.stubs

class MalipoEndpoints(private val ledger: Ledger) {

    /** The salary advance requests of each number (normalised), oldest first, as SalaryRequest reads them. */
    val salaryAdvances = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private var nextRequestId = 1001

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST salaryadvance/RequestSalaryAdvance" to ::request,
        "POST salaryadvance/UpdateSalaryAdvance" to ::update,
        "POST salaryadvance/PauseSalaryAdvance" to ::pause,
        "POST salaryadvance/CancelSalaryAdvance" to ::stop,
        "POST salaryadvance/CheckSalaryAdvance" to ::check,
        "POST expense/InititorList" to ::initiators,
        "POST expense/BankList" to ::expenseBanks,
        "POST expense/CreateExpenseRequest" to ::createExpense,
        "POST expense/CreateExpenseRetirementApp" to ::createExpense,
        "POST expense/GetExpenseList" to ::expenseList,
        "POST expense/GetOtherInitiatorsList" to ::otherInitiators,
        "POST expense/ChangeInitiator" to ::changeInitiator
    )

    /** (corporate expense) The requisitions and retirements of each number (normalised), oldest first. */
    val expenses = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private var nextExpenseId = 501

    /** The initiators a corporate number may name: the other whitelisted corporate numbers, by their place in the Ledger (the app reads the id as an Int). */
    private fun initiators(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val list = ledger.wallets.values.withIndex().filter { it.value.corporateWhitelisted && it.value.msisdn != wallet.msisdn }
            .map { mapOf("InitiatorID" to "${it.index + 1}", "InitiatorName" to it.value.name) }
        return Reply.ok("InitiatorList" to list)
    }

    /** The banks an expense may be paid to: those of the bank transfer stand-in (stubs/codes.txt). */
    private fun expenseBanks(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("BankList" to BankTransferEndpoints(ledger).banks.map { mapOf("BankID" to it.id.toIntOrNull(), "BankName" to it.name) })
    }

    /** A requisition or (with AmountPaidByCo) a retirement, behind the PIN, naming a known initiator. */
    @Synchronized
    private fun createExpense(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PinCode"))
        if (!wallet.corporateWhitelisted) throw Reply.Failure("111", "Number is not on a corporate whitelist")
        val initiator = ledger.wallets.values.elementAtOrNull((call.text("InitiatorId")?.toIntOrNull() ?: 0) - 1)?.takeIf { it.corporateWhitelisted }
            ?: throw Reply.Failure("111", "Unknown initiator")
        val amount = call.amount("Amount")
        val id = nextExpenseId++
        val retirement = call.text("AmountPaidByCo") != null
        expenses.getOrPut(wallet.msisdn) { ArrayList() } += linkedMapOf(
            "ExpenseID" to id, "Status" to "Pending", "Message" to call.text("Reason"), "ApproverName" to initiator.name, "InitiatorID" to call.text("InitiatorId"),
            "IsRequisition" to if (retirement) 0 else 1, "Amount" to amount, "PaymentMode" to call.text("PaymentMode")
        )
        return Reply.ok("ExpenseID" to "$id", "Message" to "Expense $id sent to ${initiator.name} for approval")
    }

    /** The caller's expenses, newest first. */
    @Synchronized
    private fun expenseList(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("ExpenseDetails" to expenses[wallet.msisdn].orEmpty().reversed()
            .map { it.filterKeys { k -> k in setOf("ExpenseID", "Status", "Message", "ApproverName", "IsRequisition") } })
    }

    /** (status) One of the caller's expenses (IsRequest 1) or retirements (0), by its id. */
    private fun ownExpense(call: Call, id: String?): MutableMap<String, Any?> =
        expenses[ledger.session(call.required("SessionToken")).msisdn]?.firstOrNull {
            "${it["ExpenseID"]}" == id && "${it["IsRequisition"]}" == call.text("IsRequest")
        } ?: throw Reply.Failure("111", "No expense $id")

    /** (status) The initiators a pending expense may be moved to: the caller's initiators but the one it waits for. */
    @Synchronized
    private fun otherInitiators(call: Call): Any {
        val expense = ownExpense(call, call.text("ExpenseID"))
        @Suppress("UNCHECKED_CAST")
        val list = (initiators(call) as Map<String, Any?>)["InitiatorList"] as List<Map<String, Any?>>
        return Reply.ok("InitiatorList" to list.filter { it["InitiatorID"] != expense["InitiatorID"] })
    }

    /** (status) A pending expense waits for another of the caller's initiators from now on. */
    @Synchronized
    private fun changeInitiator(call: Call): Any {
        val expense = ownExpense(call, call.text("ExpenseID"))
        if (expense["Status"] != "Pending") throw Reply.Failure("111", "Expense ${expense["ExpenseID"]} is ${expense["Status"]}")
        val id = call.required("InititatorID")
        val initiator = ledger.wallets.values.elementAtOrNull((id.toIntOrNull() ?: 0) - 1)
            ?.takeIf { it.corporateWhitelisted && it.msisdn != ledger.session(call.required("SessionToken")).msisdn }
            ?: throw Reply.Failure("111", "Unknown initiator")
        expense["InitiatorID"] = id
        expense["ApproverName"] = initiator.name
        return Reply.ok("Message" to "Expense ${expense["ExpenseID"]} now waits for ${initiator.name}")
    }

    /** A new request waits for the employer's approval; the amount must lie in the allowed range. */
    @Synchronized
    private fun request(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = allowedAmount(call)
        val id = nextRequestId++
        salaryAdvances.getOrPut(wallet.msisdn) { ArrayList() } += linkedMapOf(
            "RequestID" to id, "Amount" to amount, "Status" to "Active", "Reason" to "send for approval",
            "Type" to call.text("Type"), "EffectiveFrom" to call.required("EffectiveFrom"), "Upto" to call.text("PayUpto")
        )
        return Reply.ok("RequestID" to "$id", "Message" to "Salary advance request $id sent for approval")
    }

    /** Changes the amount, type and months of one of the caller's requests. */
    @Synchronized
    private fun update(call: Call): Any {
        val (wallet, found) = owned(call)
        ledger.checkPin(wallet, call.text("PINCode"))
        found["Amount"] = allowedAmount(call)
        found["Type"] = call.text("Type")
        found["EffectiveFrom"] = call.required("EffectiveFrom")
        found["Upto"] = call.text("PayUpto")
        found["Reason"] = "send for approval"
        return Reply.ok("RequestID" to "${found["RequestID"]}", "Message" to "Salary advance request ${found["RequestID"]} updated")
    }

    /** IsPaused true pauses the request, false makes it active again. */
    @Synchronized
    private fun pause(call: Call): Any {
        val (wallet, found) = owned(call)
        ledger.checkPin(wallet, call.text("PINCode"))
        if (found["Status"] == "Stop") throw Reply.Failure("111", "The request was stopped")
        found["Status"] = if (call.text("IsPaused").toBoolean()) "Pause" else "Active"
        return Reply.ok("RequestID" to "${found["RequestID"]}", "Message" to "Salary advance request ${found["RequestID"]} ${found["Status"]}")
    }

    @Synchronized
    private fun stop(call: Call): Any {
        val (wallet, found) = owned(call)
        ledger.checkPin(wallet, call.text("PINCode"))
        found["Status"] = "Stop"
        return Reply.ok("RequestID" to "${found["RequestID"]}", "Message" to "Salary advance request ${found["RequestID"]} stopped")
    }

    /** The caller's requests, newest first; Status, when given, keeps only those in that state. */
    @Synchronized
    private fun check(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val status = call.text("Status")
        val list = salaryAdvances[wallet.msisdn].orEmpty().reversed()
            .filter { status.isNullOrBlank() || it["Status"].toString().equals(status, ignoreCase = true) }
        return Reply.ok("SalaryRequestList" to list)
    }

    private fun allowedAmount(call: Call): Double {
        val amount = call.amount("Amount")
        if (amount < MIN_ADVANCE || amount > MAX_ADVANCE)
            throw Reply.Failure("105", "A salary advance is from ${MIN_ADVANCE.toInt()} to ${MAX_ADVANCE.toInt()} TZS")
        return amount
    }

    private fun owned(call: Call): Pair<Ledger.Wallet, MutableMap<String, Any?>> {
        val wallet = ledger.session(call.required("SessionToken"))
        val id = call.required("RequestID")
        val found = salaryAdvances[wallet.msisdn]?.firstOrNull { "${it["RequestID"]}" == id }
            ?: throw Reply.Failure("111", "No salary advance request $id")
        return wallet to found
    }

    companion object {
        /** The range an employer allows for one advance (TZS). */
        const val MIN_ADVANCE = 10_000.0
        const val MAX_ADVANCE = 1_000_000.0
    }
}
