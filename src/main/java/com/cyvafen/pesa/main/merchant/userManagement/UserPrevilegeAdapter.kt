/*
 * Shows a list of merchant privileges as checkboxes in a RecyclerView and reports each box's state
 * by privilege key through onItemClick. onBindViewHolder hands one MerchantPrivileges to a
 * ChildViewHolder, whose bind sets the checked state from the user's flags, clears any lock left
 * by a recycled row and then may lock it again, sets visibility and a language-dependent title,
 * and may fire the callback. onItemClick must be set before rows bind for default-checked rows to
 * be reported. The context captured while creating views is reused during binding.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.MerchantPrivileges
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserPrivileageData
import com.cyvafen.pesa.favorites.inflate
import com.cyvafen.pesa.fromServices

class UserPrevilegeAdapter(
    private val isAddUser: Boolean = false,
    private val userType: String?,
    private val itemList: List<MerchantPrivileges>,
    private val selectedUserPrivelegeList: List<ResponseMerchantUserPrivileageData?>?,
    private val userPriviliges: MerchantUserPrivilege?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder and read with !! in bind; creation always comes before binding, so
     * it is non-null by then.
     */
    private var context: Context? = null
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = ChildViewHolder(
            parent.inflate(
                R.layout.merchant_user_privileges_adapter_layout,
                false
            )
        )
        context = parent.context
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).merchantPrivileges = itemList[position]
        holder.bind()
    }


    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var merchantPrivileges: MerchantPrivileges
        private val privilege: CheckBox

        init {
            privilege = itemView.findViewById(R.id.privilegeName)
        }

        fun bind() {
            val color: Int

            if (userPriviliges != null) {
                // A flag counts as granted only when it equals "1". Any other value, or a key not
                // listed, leaves the box unchecked. Both spellings of the first privilege key read
                // privilege1. When userPriviliges is null, isChecked is left unchanged.
                privilege.isChecked = when (merchantPrivileges.key) {
                    "SEND_MONEY" -> userPriviliges.sendMoney == "1"
                    "CHANGE_PIN" -> userPriviliges.changePin == "1"
                    "SHOW_QR" -> userPriviliges.showQR == "1"
                    "CHECK_BALANCE" -> userPriviliges.checkBalance == "1"
                    "USER_MANAGEMENT" -> userPriviliges.userManagement == "1"
                    "NOTIFICATION_MANAGEMENT" -> userPriviliges.notificationManagement == "1"
                    "BANK_TRANSFER" -> userPriviliges.bankTransfer == "1"
                    "E_STATEMENT" -> userPriviliges.eStatement == "1"
                    "UNBAR" -> userPriviliges.unbar == "1"
                    "GOVERNMENT_PAYMENTS" -> userPriviliges.govtPayment == "1"
                    "WAKALA_MANAGEMENT" -> userPriviliges.wakalaManagement == "1"
                    "CASH_OUT" -> userPriviliges.cashOut == "1"
                    "PAY_MERCHANT" -> userPriviliges.payMerchant == "1"
                    "BILL_PAY" -> userPriviliges.billPay == "1"
                    "LUKU_TOKEN" -> userPriviliges.lukuToken == "1"
                    "Privilege_1" -> userPriviliges.privilege1 == "1"
                    "PRIVILEGE_1" -> userPriviliges.privilege1 == "1"
                    "PRIVILEGE_2" -> userPriviliges.privilege2 == "1"
                    "PRIVILEGE_3" -> userPriviliges.privilege3 == "1"
                    "PRIVILEGE_4" -> userPriviliges.privilege4 == "1"
                    "PRIVILEGE_5" -> userPriviliges.privilege5 == "1"
                    else -> {
                        false
                    }
                }
            }
            color = ContextCompat.getColor(context!!, R.color.gray)
            // A recycled view may still be locked and grayed from another row.
            privilege.isEnabled = true
            // CompoundButton.getButtonDrawable needs API 23. Below that level, tinting is skipped.
            if (Build.VERSION.SDK_INT >= 23) {
                // Reapplies the checkbox's own tint list, undoing the gray tint an earlier binding
                // may have set.
                privilege.buttonDrawable!!.setTintList(CompoundButtonCompat.getButtonTintList(privilege))
            }
            if (userType != null) {
                // The match ignores case, so "owner" also locks every box and tints it gray.
                if (userType.equals("OWNER", true)) {
                    privilege.isEnabled = false
                    if (Build.VERSION.SDK_INT >= 23) {
                        privilege.buttonDrawable!!.setTint(color)
                    }
                }
            }
            privilege.visibility = if (merchantPrivileges.checkBoxDisplay!!) View.VISIBLE else View.GONE

            // When adding a user, the default state comes from isDefaultChecked, with null meaning
            // unchecked. Default-checked rows are reported at once, so the caller's selection
            // includes them without a tap.
            if (isAddUser) {
                privilege.isChecked = merchantPrivileges.isDefaultChecked ?: false
                if (merchantPrivileges.isDefaultChecked!!) onItemClick?.let {
                    it(privilege.isChecked, merchantPrivileges.key!!)
                }
            } else if (merchantPrivileges.isDefaultChecked!!) {
                // default-checked privileges are locked when editing an existing user
                privilege.isEnabled = !merchantPrivileges.isDefaultChecked!!
                if (Build.VERSION.SDK_INT >= 23) {
                    privilege.buttonDrawable!!.setTint(color)
                }
                onItemClick?.let {
                    it(privilege.isChecked, merchantPrivileges.key!!)
                }
            }

            // For merchants, WAKALA_MANAGEMENT is hidden when display is true. This overrides the
            // visibility set from checkBoxDisplay.
            if (context!!.fromServices { getIsMerchant } && merchantPrivileges.key.equals("WAKALA_MANAGEMENT", false) && merchantPrivileges.display!!)
                privilege.visibility =  View.GONE
            // The stored language is put into a string, so a null becomes "null". Only an exact
            // "en_TZ" picks titleEN; any other value shows titleSW.
            privilege.text = context!!.fromServices { "${preferences.retrieveLanguage()}" == "en_TZ" }
                .let {
                    if (it)
                        merchantPrivileges.titleEN else merchantPrivileges.titleSW
                }
            // The listener is replaced on every bind, so it always reports the current row's key.
            // It reads isChecked after the click has toggled it, so it passes the new state.
            privilege.setOnClickListener {
                onItemClick?.let { onClick -> onClick(privilege.isChecked, merchantPrivileges.key!!) }
            }
        }
    }

    /**
     * A key can be reported many times, on every bind of a default-checked row and on every click,
     * so the receiver must handle repeats.
     */
    var onItemClick: ((isChecked: Boolean, key: String) -> Unit)? =
        null
}
