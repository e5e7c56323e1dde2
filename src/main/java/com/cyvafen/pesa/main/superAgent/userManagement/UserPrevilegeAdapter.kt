/*
 * Shows one checkbox per merchant privilege and reports each check change to the host through
 * onItemClick. The starting state comes from the user's privilege values, where the string "1"
 * means granted. A choice the user made earlier in this adapter then overrides it, and in add-user
 * mode the privilege's default flag is used when no choice exists. Owner users get disabled gray
 * checkboxes, and in edit mode default-checked privileges are locked. The context is captured in
 * onCreateViewHolder and must be set before bind dereferences it.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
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
    private val itemList: MutableList<MerchantPrivileges>,
    private val selectedUserPrivelegeList: List<ResponseMerchantUserPrivileageData>?,
    private val userPriviliges: MerchantUserPrivilege?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder; bind reads it with !!, so binding relies on a
     * holder having been created first.
     */
    private var context: Context? = null
    /**
     * Receives the new checked state and the privilege key. It fires on clicks and also during
     * bind for default-checked privileges, so the same key may be reported again each time a row
     * rebinds.
     */
    var onItemClick: ((selectedStatus: Boolean, privelegeCode: String) -> Unit)? =
        null
    /**
     * Stores clicks by privilege key so a recycled row shows the user's choice instead of the
     * server value; it lasts only as long as this adapter instance.
     */
    private val userSelections = mutableMapOf<String?, Boolean>()


    override fun getItemCount(): Int {
        return itemList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ChildViewHolder(
            parent.inflate(
                R.layout.merchant_user_privileges_adapter_layout,
                false
            )
        )
        context = parent.context
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ChildViewHolder instances.
        val viewHolder = holder as ChildViewHolder
        viewHolder.merchantPrivileges = itemList[position]
        viewHolder.bind()
    }


    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var merchantPrivileges: MerchantPrivileges
        private val privilege: CheckBox =
            itemView.findViewById<View>(R.id.privilegeName) as CheckBox

        fun bind() {
                // Example: key "SEND_MONEY" with sendMoney "1" gives checked, while "0" or null
                // gives unchecked; an unknown key gives false. When userPriviliges is null, the
                // recycled view keeps its old state unless a later step sets it.
                if(userPriviliges != null) {
                    privilege.isChecked = when(merchantPrivileges.key) {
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
                        else -> false
                    }
                }
                // A click recorded for this key takes precedence over the server value.
                userSelections[merchantPrivileges.key]?.let { privilege.isChecked = it }
               val colorGray =  ContextCompat.getColor(context!!, R.color.gray)
                // A recycled view may come from an owner row or a locked row, so it is re-enabled
                // and its tint restored before this row's rules apply.
                if (!privilege.isEnabled) {
                    privilege.isEnabled = true
                    if (Build.VERSION.SDK_INT >= 23) {
                        privilege.buttonDrawable!!.setTintList(privilege.buttonTintList)
                    }
                }
                // The match ignores case, so "owner" also disables the row.
                if (userType?.equals("OWNER",true) == true) {
                    privilege.isEnabled = false
                    if (Build.VERSION.SDK_INT >= 23) {
                        privilege.buttonDrawable!!.setTint(colorGray)
                    }
                }
                // A null checkBoxDisplay throws here.
                if (merchantPrivileges.checkBoxDisplay!!) {
                    privilege.visibility = View.VISIBLE
                }
                else {
                    privilege.visibility = View.GONE
                }
                if(isAddUser) {
                    // Precedence is the user's click, then the default flag, then false. For
                    // example, if the default is true and the user unchecked the box, the row
                    // shows unchecked and the callback below reports false.
                    privilege.isChecked = userSelections[merchantPrivileges.key] ?: merchantPrivileges.isDefaultChecked ?: false
                    if(merchantPrivileges.isDefaultChecked!!) {
                        onItemClick?.invoke(privilege.isChecked, merchantPrivileges.key!!)
                    }
                } else if (merchantPrivileges.isDefaultChecked!!) {
                        // isDefaultChecked is true on this branch, so this line always disables
                        // the checkbox.
                        privilege.isEnabled = !merchantPrivileges.isDefaultChecked!!
                        if (Build.VERSION.SDK_INT >= 23) {
                            privilege.buttonDrawable!!.setTint(colorGray)
                        }
                        onItemClick?.invoke(privilege.isChecked, merchantPrivileges.key!!)
                }
                    // English title when the app language is en_TZ, Swahili otherwise
                    privilege.text = if (context!!.fromServices {
                            this.preferences.retrieveLanguage().toString() == "en_TZ"
                        }) {

                        merchantPrivileges.titleEN

                    } else {

                        merchantPrivileges.titleSW

                    }

                    privilege.setOnClickListener {
                        // The checkbox has already toggled when the listener runs, so the stored
                        // value is the new state.
                        userSelections[merchantPrivileges.key] = privilege.isChecked
                        onItemClick?.invoke(privilege.isChecked, merchantPrivileges.key!!)
                    }
            }
        }
}
