// Settlements endpoints of the stand-in backend (see StandInBackend.kt): the numbers a merchant
// account notifies (get.entity.details lists them with the account's officer, create.entity.details
// adds, changes or deactivates one), kept in the merchant's wallet, and the merchant user's PIN
// check (tigo/authenticatesubscriber). Body keys are those of the app's request classes
// (MerchantEntityAllDetailsParameters, MerchantContactModifyParameters, AuthenticateSubscriberRequest).
package com.cyvafen.pesa.stubs

class SettlementsEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigoagentapp_engrafilive?featureId=get.entity.details" to ::entityDetails,
        "POST tigoagentapp_engrafilive?featureId=create.entity.details" to ::modifyContact,
        "POST tigo/authenticatesubscriber" to ::authenticateSubscriber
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

    /** The merchant user's PIN: the user is the session's wallet, or the merchant account of that user name. */
    private fun authenticateSubscriber(call: Call): Any {
        val wallet = call.text("SessionToken")?.takeIf { it.isNotBlank() }?.let { runCatching { ledger.session(it) }.getOrNull() }
            ?: ledger.wallets.values.firstOrNull { it.name == call.text("EntityUsername") && merchant(it.msisdn) != null }
            ?: throw Reply.Failure("14", "Invalid session")
        ledger.checkPin(wallet, call.text("PINCode"))
        return Reply.ok()
    }
}
