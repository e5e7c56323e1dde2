// Add a dependant (superagent part), an endpoint of the stand-in backend (see StandInBackend.kt):
// tigostaff/AddDependents adds the number a staff member looked up to its family and friends
// (Wallet.dependents, the list tigostaff/DependentList answers), behind the staff member's PIN; a
// number with no wallet, or one already listed, is refused.
package com.cyvafen.pesa.stubs

class StaffDependantEndpoints(private val ledger: Ledger, private val staff: SuperAgentEndpoints) {

    val routes: Map<String, (Call) -> Any> = mapOf("POST tigostaff/AddDependents" to ::addDependant)

    private fun addDependant(call: Call): Any {
        val member = staff.staffMember(call)
        ledger.checkPin(member, call.text("PINCode"))
        val dependant = ledger.wallet(call.required("DepMsisdn"))
        val friends = staff.friendsOf(member)
        if (friends.any { it["Msisdn"] == dependant.msisdn }) throw Reply.Failure("104", "Already in your family and friends")
        val name = call.text("FirstName")?.takeIf { it.isNotBlank() } ?: dependant.name
        friends += linkedMapOf<String, Any?>(
            "Id" to ((friends.mapNotNull { (it["Id"] as? String)?.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString(),
            "FirstName" to name, "LastName" to call.text("LastName").orEmpty(), "Msisdn" to dependant.msisdn,
            "Relation" to call.text("Relation").orEmpty(), "CreatedDate" to java.time.LocalDate.now().toString(),
            "EditFlag" to false, "DeleteFlag" to true
        )
        return Reply.ok("status" to "OK", "msg" to "$name was added to your family and friends.")
    }
}
