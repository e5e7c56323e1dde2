// Merchant endpoints of the stand-in backend (see StandInBackend.kt): the merchant accounts of the
// logged-in number (merchant/MerchantInfo), from the roles stubs/merchants.txt gives its wallet
// (MerchantAccounts), and the users of a merchant account (list, check a number, add one), kept in
// the merchant's wallet. Body keys are those of the app's request classes (MerchantInfoParameters,
// MerchantUserListEntityRequestParameters, MerchantVerifyUserEntitiesRequestParameters,
// MerchantCreateUserEntitiesRequestParameters).
package com.cyvafen.pesa.stubs

class MerchantEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST merchant/MerchantInfo" to ::merchantInfo,
        "POST merchant/ListEntityUsers" to ::listUsers,
        "POST Tigo/RegistraionStatus" to ::checkUser,
        "POST merchant/CreateEntityUser" to ::addUser,
        "POST merchant/ModifyEntityUser" to ::modifyUser,
        "POST merchant/IsPINReset" to ::isPinReset,
        // The path the settlements' contact list also calls: the details of one entity are asked by action.
        ENTITY_DETAILS to { call -> if (call.text("action") == "Get_Entity_Details") entityDetails(call) else SettlementsEndpoints(ledger).routes.getValue(ENTITY_DETAILS)(call) }
    )

    /**
     * One account for each merchant or wakala role of the number (its account number is the wallet's
     * number, the merchant's first); its owner holds every privilege. It is registered as a merchant on
     * the device the wallet was registered with last (its GUID, which merchant mode logs in with).
     */
    private fun merchantInfo(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val roles = wallet.entities.filter { it in MERCHANT_ROLES } + wallet.entities.filter { it == "WAKALA" || it == "SUPER_AGENT" } // superagent: its own account too
        if (roles.isEmpty()) return mapOf("Status" to "Failed", "Message" to "No merchant account for this number")
        return Reply.ok("EntityList" to roles.map { role -> mapOf(
            "Ean" to wallet.msisdn, "EntityMsisdn" to wallet.msisdn, "EntityName" to wallet.name,
            "EntityType" to role, "EntityOwnerType" to role, "EntityUserType" to "OWNER",
            "QrCode" to "PESA-MERCHANT:${wallet.msisdn}", "Address" to "Dar es Salaam",
            "EntityCustomUserName" to wallet.name, "isRegisterMerchant" to true, "merchantGuid" to wallet.devices.lastOrNull(),
            "PrivilegesList" to PRIVILEGES.associateWith { "1" }
        ) })
    }

    /** The account of a merchant or wakala number, active, with the numbers it notifies. */
    private fun entityDetails(call: Call): Any {
        val entity = call.text("entityAccountNumber")?.let { ledger.wallets[ledger.normalised(it)] }
            ?.takeIf { w -> w.entities.any { it in MERCHANT_ROLES || it == "WAKALA" } } ?: return mapOf("statusCode" to "FL0002")
        return mapOf("statusCode" to "SC0000", "responseMap" to mapOf("totalNumberOfRecords" to "1", "respData" to mapOf(
            "entityDetails" to listOf(mapOf("entityStatus" to "Active")),
            "entityContactDetails" to entity.notificationContacts)))
    }

    /** Whether a PIN reset of the entity's number is under way (the self-care PIN reset). */
    private fun isPinReset(call: Call): Any = Reply.ok("Status" to (ledger.wallet(call.required("EntitySubscriberMsisdn")).pinResetDue != null))

    private fun merchant(call: Call): Ledger.Wallet {
        ledger.session(call.required("SessionToken"))
        val merchant = ledger.wallet(call.required("Ean"))
        if (merchant.entities.none { it in MERCHANT_ROLES || it == "WAKALA" || it == "SUPER_AGENT" }) throw Reply.Failure("104", "Merchant account not found")
        return merchant
    }

    private fun listUsers(call: Call): Any = Reply.ok("UserList" to merchant(call).merchantUsers)

    /** A number can be added when it holds a wallet; the merchant's PIN confirms. */
    private fun checkUser(call: Call): Any {
        val merchant = ledger.session(call.required("SessionToken"))
        call.text("PINCode")?.let { ledger.checkPin(merchant, it) } // superagent: the MFS agent's add-user screen sends none
        val user = ledger.wallet(call.required("TargetMSISDN").let { if (it.length == 9) "0$it" else it }) // the app sends it without its leading 0
        return Reply.ok("Message" to "Registered", "FullName" to user.name)
    }

    private fun addUser(call: Call): Any {
        val merchant = merchant(call)
        val user = ledger.wallet(call.required("EntityUserMsisdn"))
        if (merchant.merchantUsers.any { it["EntityUserMsisdn"] == user.msisdn }) throw Reply.Failure("104", "The number is already a user")
        merchant.merchantUsers += mapOf(
            "UserId" to (merchant.merchantUsers.size + 1).toString(), "Ean" to merchant.msisdn,
            "EntityUserMsisdn" to user.msisdn, "EntityUserName" to user.name, "EntityUserType" to "USER",
            "Status" to "ACTIVE", "EntityOwnerType" to call.text("EntityOwnerType"),
            "PrivilegesList" to call.body.get("PrivilegesList")?.let { com.fasterxml.jackson.databind.ObjectMapper().convertValue(it, Any::class.java) }
        )
        return mapOf("Status" to "Ok", "Message" to "User added")
    }

    /** A user's status and privileges change; the PIN of the number logged in confirms. */
    private fun modifyUser(call: Call): Any {
        val merchant = merchant(call)
        ledger.checkPin(ledger.session(call.required("SessionToken")), call.text("PINCode"))
        val index = merchant.merchantUsers.indexOfFirst { it["UserId"] == call.text("UserId") }
        if (index < 0) throw Reply.Failure("104", "No such user")
        merchant.merchantUsers[index] = merchant.merchantUsers[index] + mapOf("Status" to call.text("Status"),
            "PrivilegesList" to call.body.get("PrivilegesList")?.let { com.fasterxml.jackson.databind.ObjectMapper().convertValue(it, Any::class.java) })
        return mapOf("Status" to "OK", "Message" to "User updated")
    }

    companion object {
        const val ENTITY_DETAILS = "POST tigoagentapp_engrafilive?featureId=get.entity.details"
        val MERCHANT_ROLES = setOf("INDIVIDUAL", "MACHINGA", "MERCHANT")
        val PRIVILEGES = listOf(
            "CHECK_BALANCE", "SEND_MONEY", "BILL_PAY", "BANK_TRANSFER", "CASH_OUT", "GOVERNMENT_PAYMENTS",
            "PAY_MERCHANT", "USER_MANAGEMENT", "SHOW_QR", "E_STATEMENT", "UNBAR", "CHANGE_PIN", "LUKU_TOKEN",
            "NOTIFICATION_MANAGEMENT"
        )
    }
}
