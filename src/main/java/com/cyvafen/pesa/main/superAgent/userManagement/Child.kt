/*
 * Represents one user row under a Parent in an expandable list. It carries the user's entity data,
 * privilege list and privilege, and reports item type 1 so it can be told apart from parent rows.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserEntityData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserPrivileageData
import com.cyvafen.pesa.main.merchant.userManagement.Item
import com.cyvafen.pesa.main.merchant.userManagement.Parent

data class Child(
    val parent: Parent,
    val id:Int,
    val isActive: String? = "ACTIVE",
    val userData: ResponseMerchantUserEntityData,
    val list: List<ResponseMerchantUserPrivileageData>,
    val merchantUserPrivilege: MerchantUserPrivilege,
    var position: Int = 0
) : Item {
    override fun getItemType(): Int = 1
}
