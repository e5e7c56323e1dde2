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
        "POST merchant/CreateEntityUser" to ::addUser
    )

    /**
     * One merchant account for a number with a merchant role (its account number is the wallet's
     * number); its owner holds every privilege.
     */
    private fun merchantInfo(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val role = wallet.entities.firstOrNull { it in MERCHANT_ROLES }
            ?: return mapOf("Status" to "Failed", "Message" to "No merchant account for this number")
        return Reply.ok("EntityList" to listOf(mapOf(
            "Ean" to wallet.msisdn, "EntityMsisdn" to wallet.msisdn, "EntityName" to wallet.name,
            "EntityType" to role, "EntityOwnerType" to role, "EntityUserType" to "OWNER",
            "QrCode" to "PESA-MERCHANT:${wallet.msisdn}", "Address" to "Dar es Salaam",
            "EntityCustomUserName" to wallet.name, "isRegisterMerchant" to true,
            "PrivilegesList" to PRIVILEGES.associateWith { "1" }
        )))
    }

    private fun merchant(call: Call): Ledger.Wallet {
        ledger.session(call.required("SessionToken"))
        val merchant = ledger.wallet(call.required("Ean"))
        if (merchant.entities.none { it in MERCHANT_ROLES }) throw Reply.Failure("104", "Merchant account not found")
        return merchant
    }

    private fun listUsers(call: Call): Any = Reply.ok("UserList" to merchant(call).merchantUsers)

    /** A number can be added when it holds a wallet; the merchant's PIN confirms. */
    private fun checkUser(call: Call): Any {
        val merchant = ledger.session(call.required("SessionToken"))
        ledger.checkPin(merchant, call.text("PINCode"))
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
            "Status" to "Active", "EntityOwnerType" to call.text("EntityOwnerType"),
            "PrivilegesList" to call.body.get("PrivilegesList")?.let { com.fasterxml.jackson.databind.ObjectMapper().convertValue(it, Any::class.java) }
        )
        return mapOf("Status" to "Ok", "Message" to "User added")
    }

    companion object {
        val MERCHANT_ROLES = setOf("INDIVIDUAL", "MACHINGA", "MERCHANT")
        val PRIVILEGES = listOf(
            "CHECK_BALANCE", "SEND_MONEY", "BILL_PAY", "BANK_TRANSFER", "CASH_OUT", "GOVERNMENT_PAYMENTS",
            "PAY_MERCHANT", "USER_MANAGEMENT", "SHOW_QR", "E_STATEMENT", "UNBAR", "CHANGE_PIN", "LUKU_TOKEN",
            "NOTIFICATION_MANAGEMENT"
        )
    }
}
