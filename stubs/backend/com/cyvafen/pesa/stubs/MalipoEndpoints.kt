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
        "POST salaryadvance/CheckSalaryAdvance" to ::check
    )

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
