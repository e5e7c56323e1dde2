// Endpoints of the stand-in backend (see StandInBackend.kt) that the app calls between login
// and its main screen: merchant roles, the corporate-expense whitelist, the push token.
package com.cyvafen.pesa.stubs

class MainScreenEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST merchant/MerchantStatus" to ::merchantStatus,
        "POST expense/CheckWhiteListMSISDN" to ::expenseWhiteList,
        "POST promotions/SaveDeviceToken" to ::saveDeviceToken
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
}
