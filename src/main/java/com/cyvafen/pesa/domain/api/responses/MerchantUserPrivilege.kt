/*
 * Carries a merchant user's feature permission flags as string values, with one property per named
 * feature plus five numbered PRIVILEGE_n slots. The @get:JsonProperty target puts each JSON name
 * on the property getter, so Jackson writes the flags under upper-case keys such as CHECK_BALANCE
 * instead of the camel-case Kotlin names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every flag is a nullable String var that defaults to "0" when omitted. Passing null explicitly
 * stores null rather than the default, and because each flag is a var it can be changed after
 * construction.
 */
data class MerchantUserPrivilege (

        @get:JsonProperty("CHECK_BALANCE") var checkBalance : String? = "0",
        @get:JsonProperty("SEND_MONEY") var sendMoney : String? = "0",
        @get:JsonProperty("BILL_PAY") var billPay  : String? = "0",
        @get:JsonProperty("BANK_TRANSFER") var bankTransfer : String? = "0",
        @get:JsonProperty("CASH_OUT") var cashOut : String? = "0",
        @get:JsonProperty("GOVERNMENT_PAYMENTS") var govtPayment : String? = "0",
        @get:JsonProperty("PAY_MERCHANT") var payMerchant : String? = "0",
        @get:JsonProperty("USER_MANAGEMENT") var userManagement : String? = "0",
        @get:JsonProperty("SHOW_QR") var showQR : String? = "0",
        @get:JsonProperty("E_STATEMENT") var eStatement : String? = "0",
        @get:JsonProperty("PRIVILEGE_1") var privilege1 : String? = "0",
        @get:JsonProperty("PRIVILEGE_2") var privilege2 : String? = "0",
        @get:JsonProperty("PRIVILEGE_3") var privilege3 : String? = "0",
        @get:JsonProperty("PRIVILEGE_4") var privilege4 : String? = "0",
        @get:JsonProperty("PRIVILEGE_5") var privilege5 : String? = "0",
        @get:JsonProperty("WAKALA_MANAGEMENT") var wakalaManagement : String? = "0",
        @get:JsonProperty("UNBAR") var unbar : String? = "0",
        @get:JsonProperty("CHANGE_PIN") var changePin : String? = "0",
        @get:JsonProperty("LUKU_TOKEN") var lukuToken : String? = "0",
        @get:JsonProperty("NOTIFICATION_MANAGEMENT") var notificationManagement : String? = "0"
)
