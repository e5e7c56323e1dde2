/*
 * A row of the expandable user list that ties a user record and its privilege data to a Parent row
 * and reports item type 1.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserEntityData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserPrivileageData

data class Child(
        val parent: Parent,
        val id: Int,
        val isActive: String? = "ACTIVE",
        val userData: ResponseMerchantUserEntityData,
        val list: List<ResponseMerchantUserPrivileageData>,
        val merchantUserPrivilege: MerchantUserPrivilege,
        var position: Int = 0
) : Item {
    /**
     * Type 1 marks a child row; Parent reports 0.
     */
    override fun getItemType() = 1
}
