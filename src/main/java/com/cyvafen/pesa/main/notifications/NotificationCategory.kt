/*
 * Maps each notification category to the string stored in a notification's messageCategory.
 */
package com.cyvafen.pesa.main.notifications

enum class NotificationCategory(val category:String) {
    SEND_MONEY("SendMoney"),
    BUY_BUNDLE("BuyBundle"),
    QR_PAYMENT("QRPayment"),
    CHECK_BALANCE("CheckBalance"),
    PROMOTIONAL("Promotional"),
    TRANSACTIONAL("Transactional")
}
