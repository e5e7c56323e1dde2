/*
 * Turns merchant data into request and privilege objects. getMerchantNotificationInfo parses a
 * JSON array string into one MerchantNotificationParameters per array element and lets JSON errors
 * reach the caller. setMerchantPrivileges maps a list of selected privilege keys onto the twenty
 * string flags of MerchantUserPrivilege. privilegeJsonDeserialize parses a fixed privilege string
 * with Gson, and its only effects are printing and logging the entries. The functions share no
 * state and can be called in any order.
 */
package com.cyvafen.pesa.main.merchant

import android.util.Log
import com.google.gson.Gson
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import org.json.JSONArray
import org.json.JSONException

/**
 * Null or blank input yields null, and "[]" yields an empty list. An element that is not an
 * object, a missing key, or a language id that is not numeric throws JSONException.
 */
@Throws(JSONException::class)
fun getMerchantNotificationInfo(merchantInfo: String?): List<MerchantNotificationParameters>? {

    return merchantInfo?.takeIf { it.isNotBlank() }?.let {
        val notificationParameters = ArrayList<MerchantNotificationParameters>()
        val jsonArray = JSONArray(merchantInfo)
        for (i in 0 until jsonArray.length()) {
            val jsonArrayItem = jsonArray.getJSONObject(i)

            // Keys are matched exactly, so the mixed capitals of these three names must match the
            // incoming JSON.
            val EntityContactMobileNo: String = jsonArrayItem.getString("EntityContactMobileNo")
            val EntityContactEmailAddress: String = jsonArrayItem.getString("EntityContactEmailAddress")
            // The preferred language id is passed on as EntityContactLanguage.
            val entityContactPreferredlanguageId: Int = jsonArrayItem.getInt("entityContactPreferredlanguageId")

            notificationParameters.add(
                MerchantNotificationParameters(
                    EntityContactMobileNo = EntityContactMobileNo,
                    EntityContactEmailAddress = EntityContactEmailAddress,
                    EntityContactLanguage = entityContactPreferredlanguageId
                )
            )
        }

        // Because let is inline, this return leaves getMerchantNotificationInfo itself, handing
        // back the filled list.
        return notificationParameters
    }
}

// Builds a new privilege set with "1" for every selected privilege key and "0" otherwise;
// the passed-in privilege is not used.
fun setMerchantPrivileges(selectedMerchantUserPrivilege: MerchantUserPrivilege?, selectedPrivilegeList: List<String>?): MerchantUserPrivilege {

        // A null list falls through to the no-argument constructor below, while an empty list
        // gives "0" for every flag.
        if (selectedPrivilegeList != null) {

                // Each flag starts at "0" and becomes "1" on the first exact, case-sensitive
                // match, and break ends the scan, so duplicates change nothing. For ["SEND_MONEY",
                // "SHOW_QR"], only setSendMoney and setShowQrCode become "1". Keys not checked
                // here are ignored.
                var setCheckBalance = "0" ; for (item in selectedPrivilegeList) { if(item == "CHECK_BALANCE") { setCheckBalance = "1"; break } }
                var setSendMoney = "0" ; for (item in selectedPrivilegeList) { if(item == "SEND_MONEY") { setSendMoney = "1"; break } }
                var setBankTransfers = "0" ; for (item in selectedPrivilegeList) { if(item == "BANK_TRANSFER") { setBankTransfers = "1"; break } }
                var setBillPay = "0" ; for (item in selectedPrivilegeList) { if(item == "BILL_PAY") { setBillPay = "1"; break } }
                var setGovernmentPayments = "0" ; for (item in selectedPrivilegeList) { if(item == "GOVERNMENT_PAYMENTS") { setGovernmentPayments = "1"; break } }
                var setCashOut = "0" ; for (item in selectedPrivilegeList) { if(item == "CASH_OUT") { setCashOut = "1"; break } }
                var setMerchantPayments = "0" ; for (item in selectedPrivilegeList) { if(item == "PAY_MERCHANT") { setMerchantPayments = "1"; break } }
                var setShowQrCode = "0" ; for (item in selectedPrivilegeList) { if(item == "SHOW_QR") { setShowQrCode = "1"; break } }
                var setUserManagement = "0" ; for (item in selectedPrivilegeList) { if(item == "USER_MANAGEMENT") { setUserManagement = "1"; break } }
                var setWakalaManagement = "0" ; for (item in selectedPrivilegeList) { if(item == "WAKALA_MANAGEMENT") { setWakalaManagement = "1"; break } }
                var setStatement = "0" ; for (item in selectedPrivilegeList) { if(item == "E_STATEMENT") {setStatement = "1"; break } }
                var setKiFurush = "0" ; for (item in selectedPrivilegeList) { if(item == "Privilege_1") { setKiFurush = "1"; break } }
                var setBima = "0" ; for (item in selectedPrivilegeList) { if(item == "PRIVILEGE_2") { setBima = "1"; break } }
                var setLinkedAccs = "0" ; for (item in selectedPrivilegeList) { if(item == "PRIVILEGE_3") { setLinkedAccs = "1"; break } }
                var setFuliza = "0" ; for (item in selectedPrivilegeList) { if(item == "PRIVILEGE_4") { setFuliza = "1"; break } }
                var setPrivilege5 = "0" ; for (item in selectedPrivilegeList) { if(item == "PRIVILEGE_5") { setPrivilege5 = "1"; break } }
                var setUnbar = "0" ; for (item in selectedPrivilegeList) { if(item == "UNBAR") { setUnbar = "1"; break } }
                var setChangePin = "0" ; for (item in selectedPrivilegeList) { if(item == "CHANGE_PIN") { setChangePin = "1"; break } }
                var setLukuToken = "0" ; for (item in selectedPrivilegeList) { if(item == "LUKU_TOKEN") { setLukuToken = "1"; break } }
                var setNotificationManagement = "0" ; for (item in selectedPrivilegeList) { if(item == "NOTIFICATION_MANAGEMENT") { setNotificationManagement = "1"; break } }

                // The arguments are positional, so this order must follow MerchantUserPrivilege's
                // parameter order. It differs from the order above, for example BILL_PAY comes
                // before BANK_TRANSFER.
                return MerchantUserPrivilege(
                    setCheckBalance, //CHECK_BALANCE
                    setSendMoney, //SEND_MONEY
                    setBillPay, //BILL_PAY
                    setBankTransfers, //BANK_TRANSFER
                    setCashOut, //CASH_OUT
                    setGovernmentPayments, //GOVERNMENT_PAYMENTS
                    setMerchantPayments, //PAY_MERCHANT
                    setUserManagement, //USER_MANAGEMENT
                    setShowQrCode, //SHOW_QR
                    setStatement, //E_STATEMENT
                    setKiFurush, //Privilege_1
                    setBima, //PRIVILEGE_2
                    setLinkedAccs, //PRIVILEGE_3
                    setFuliza, //PRIVILEGE_4
                    setPrivilege5, //PRIVILEGE_5
                    setWakalaManagement, //WAKALA_MANAGEMENT
                    setUnbar, //UNBAR
                    setChangePin, //CHANGE_PIN
                    setLukuToken, //LUKU_TOKEN
                    setNotificationManagement //NOTIFICATION_MANAGEMENT
                )
        }

    // Reached only when selectedPrivilegeList is null, and the result then holds the constructor's
    // defaults.
    return MerchantUserPrivilege()
}

fun privilegeJsonDeserialize() {

// The JSON uses single quotes, and Gson's fromJson reads strings leniently, so this parses into a
// three-entry map.
val jsonString = "{'CHECK_BALANCE': '1', 'SEND_MONEY':'0', 'SHOW_QR': '1'}"

    // The cast is unchecked, and it works here because every value is a string; Gson would turn
    // JSON numbers into Double at runtime.
    val testing: Map<String, String> = Gson().fromJson(jsonString, Map::class.java) as Map<String, String>

    // Formats each entry as "(KEY = VALUE)", for example "(CHECK_BALANCE = 1)".
    val testing2 = testing.entries.map { entry ->
        "(${entry.key} = ${entry.value})"
    }
    // Writes each formatted line to standard output.
    testing2.forEach{
        println(it)
    }

    // Logs the map and the formatted list at error level under the tag "test".
    Log.e("test" , "privilegeJsonDeserialize - $testing")
    Log.e("test" , "privilegeJsonDeserialize entries- $testing2")

    }
