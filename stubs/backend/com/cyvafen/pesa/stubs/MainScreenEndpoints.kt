// Endpoints of the stand-in backend (see StandInBackend.kt) that the app calls between login
// and its main screen: merchant roles, the corporate-expense whitelist, the push token, the self-care menu.
package com.cyvafen.pesa.stubs

class MainScreenEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST merchant/MerchantStatus" to ::merchantStatus,
        "POST expense/CheckWhiteListMSISDN" to ::expenseWhiteList,
        "POST promotions/SaveDeviceToken" to ::saveDeviceToken,
        "POST tigo/selfcaremenus" to ::selfCareMenus
    )

    private fun merchantStatus(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("EntityActiveList" to wallet.entities)
    }

    private fun expenseWhiteList(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return if (wallet.corporateWhitelisted) Reply.ok("Message" to "Whitelisted")
        else mapOf("Status" to "NotWhitelisted", "Message" to "Number is not on a corporate whitelist")
    }

    private fun saveDeviceToken(call: Call): Any {
        val wallet = ledger.wallet(call.required("MSISDN"))
        wallet.deviceToken = call.required("DeviceToken")
        return Reply.ok("Message" to "Device token saved")
    }

    /** The self-care tab's menu (the items the parameters make visible) and the wallet's SIM details. */
    private fun selfCareMenus(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val items = ledger.parameters["VisibleSelfcareItems"] as? List<*> ?: emptyList<Any>()
        return Reply.ok("Response" to mapOf(
            "selfcareMenu" to items.map { mapOf("title" to it, "navigation" to it, "visible" to true) },
            "SIMDetails" to mapOf(
                "MSISDN" to wallet.msisdn, "FullName" to wallet.name, "CustomerType" to "Prepaid",
                "RegisterDate" to wallet.opened.toString(), "Registered" to true, "EMAIL" to (wallet.email ?: "-"),
                "Gender" to wallet.gender, "Region" to wallet.region // rewards: the rewards ID shows them
            )
        ))
    }
}
