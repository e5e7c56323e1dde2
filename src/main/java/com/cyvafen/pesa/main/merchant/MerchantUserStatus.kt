/*
 * Merchant statuses with codes; DEACTIVATE's code differs from its name.
 */
package com.cyvafen.pesa.main.merchant

enum class MerchantUserStatus(val code: String) {
    ACTIVE("ACTIVE"), INACTIVE("INACTIVE"),
    DEACTIVATE("DEACTIVE")
}
