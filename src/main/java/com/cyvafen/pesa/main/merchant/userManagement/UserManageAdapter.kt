/*
 * Shows an expandable two-level list in one RecyclerView. Category rows (Parent) insert their user
 * rows (Child) into the shared itemList directly after themselves, or remove them. Each user row
 * holds a nested privilege list, a status switch, and update and remove buttons. getItemViewType
 * reads each item's own type, so onCreateViewHolder and onBindViewHolder can choose the matching
 * holder and cast the item. The holders edit itemList and the Child data in place, then pass the
 * edited Child to the host through onItemClick or onDeleteClick.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.merchant.MerchantUserStatus
import com.cyvafen.pesa.main.merchant.setMerchantPrivileges

/**
 * itemList is the live backing list: expanding inserts children into it and collapsing removes
 * them, so item positions shift after every toggle.
 */
class UserManageAdapter(private val itemList: ArrayList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Invoked by a user row's update button after that row's status and edited privileges have
     * been written into the Child.
     */
    var onItemClick: ((Child) -> Unit)? = null
    /**
     * Invoked by the remove button after the Child's status is set to the deactivate code and its
     * privileges are reset.
     */
    var onDeleteClick: ((Child) -> Unit)? = null
    /**
     * Assigned in onCreateViewHolder; child binding reads it for strings and cached parameters, so
     * it is only usable once a holder has been created.
     */
    lateinit var context: Context

    override fun getItemViewType(position: Int): Int {
        return itemList[position].getItemType()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        // Any view type other than CHILD, PARENT included, gets the category layout.
        return when (viewType) {
            CHILD -> {
                ChildViewHolder(parent.inflate(R.layout.merchant_user_details_layout))
            }
            else -> ParentViewHolder(parent.inflate(R.layout.merchant_user_category_layout))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The casts assume an item reports CHILD exactly when it is a Child; a mismatch throws
            // ClassCastException.
            CHILD -> {
                (holder as ChildViewHolder).childItem = itemList[position] as Child
                holder.bind(position)
            }
            else -> (holder as ParentViewHolder).apply {
                parentItem = itemList[position] as Parent
                // parentItem must be assigned before bind because updateViewState reads
                // parentItem.isExpanded rather than its argument.
                bind(parentItem)
            }
        }

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryText)
        private val desc: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryDesc)
        private val collapseIcon: ImageView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryCollapseIcon)
        private val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        private val layout: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)
        /**
         * Child count captured at the last toggle; it sizes the range passed to the insert or
         * remove notification.
         */
        var count: Int = 0
        lateinit var parentItem: Parent

        init {
            // Toggles the category's child rows in or out of the list
            itemView.setOnClickListener {

                // Children sit right after their parent, so the range starts one past it: a parent
                // at position 3 with 2 children has them at 4 and 5 once expanded.
                val startInserted = adapterPosition + 1
                count = parentItem.childItems.size
                if (parentItem.isExpanded) {
                    // removeAll matches items by equality; the notified range assumes the removed
                    // items were exactly the block after this parent.
                    itemList.removeAll(parentItem.childItems)
                    notifyItemRangeRemoved(startInserted, count)
                    parentItem.isExpanded = false
                } else {
                    itemList.addAll(startInserted, parentItem.childItems)
                    notifyItemRangeInserted(startInserted, count)
                    // isExpanded is flipped after the list change so updateViewState below draws
                    // the icon for the new state.
                    parentItem.isExpanded = true
                }
                updateViewState(parentItem)
            }
        }

        fun bind(itemData: Parent) {
            updateViewState(itemData)
        }

        private fun updateViewState(itemData: Parent) {

            title.text = itemData.title
            desc.text=itemData.desc
            categoryIcon.setImageResource(itemData.icon)
            // A category with no children is dimmed to 0.7 alpha and hides its toggle icon;
            // clicking it still flips isExpanded, with an empty insert or removal.
            val count=itemData.childItems.size

            if (count==0)
                layout.setAlpha(0.7f)
            else
                layout.setAlpha(1f)

            collapseIcon.visibility=if ( count==0) View.GONE else View.VISIBLE

            if (parentItem.isExpanded) {
                collapseIcon.setImageResource(R.drawable.ic_favourites_minus_white)
            } else {
                collapseIcon.setImageResource(R.drawable.icon_pluse_white)
            }
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val updateButton: Button = itemView.findViewById(tz.tigo.mfsapp.R.id.btn_update)
        private val removeButton: Button = itemView.findViewById(R.id.btn_remove)
        private val privilegeRV: RecyclerView = itemView.findViewById(tz.tigo.mfsapp.R.id.privilege_list)
        private val switch_: SwitchCompat = itemView.findViewById(tz.tigo.mfsapp.R.id.switch_status)
        private val userPrivilegeLayout: LinearLayout = itemView.findViewById(R.id.userPrivilegeLayout)
        /**
         * Assigned by onBindViewHolder before bind; every listener set up in bind reads and writes
         * this object, so edits land in the adapter's own item.
         */
        lateinit var childItem: Child
        var selectedUserPrivilege: MerchantUserPrivilege? = null

        fun bind(position: Int) {
            // Only cached privileges whose checkBoxDisplay is true are offered, and the !! throws
            // if the cached list is null.
            val merchantPrivileges = context.fromServices {
                getCachedParameters.merchantUserPrivileges
            }!!.filter {
                it.checkBoxDisplay == true
            }

            // Holds the privilege codes the user currently has; the nested list's clicks edit it,
            // and the update button turns it back into privilege data.
            val selectedPrivilegesList = mutableListOf<String>()
            // Both !! operators throw during binding if the user has no privilege data or no
            // entity type.
            val previlege = childItem.userData.privilegesList!!
            val entityType = childItem.userData.entityUserType!!

            // A flag counts as granted only when it equals exactly "1": checkBalance "1" with
            // sendMoney "0" yields just CHECK_BALANCE.
            previlege.run {
                if (checkBalance == "1") selectedPrivilegesList.add("CHECK_BALANCE")
                if (sendMoney == "1") selectedPrivilegesList.add("SEND_MONEY")
                if (billPay == "1") selectedPrivilegesList.add("BILL_PAY")
                if (bankTransfer == "1") selectedPrivilegesList.add("BANK_TRANSFER")
                if (cashOut == "1") selectedPrivilegesList.add("CASH_OUT")
                if (govtPayment == "1") selectedPrivilegesList.add("GOVERNMENT_PAYMENTS")
                if (payMerchant == "1") selectedPrivilegesList.add("PAY_MERCHANT")
                if (eStatement == "1") selectedPrivilegesList.add("E_STATEMENT")
                if (userManagement == "1") selectedPrivilegesList.add("USER_MANAGEMENT")
                if (wakalaManagement == "1") selectedPrivilegesList.add("WAKALA_MANAGEMENT")
                if (showQR == "1") selectedPrivilegesList.add("SHOW_QR")
                if (privilege1 == "1") selectedPrivilegesList.add("Privilege_1")
                if (unbar == "1") selectedPrivilegesList.add("UNBAR")
                if (changePin == "1") selectedPrivilegesList.add("CHANGE_PIN")
                if (lukuToken == "1") selectedPrivilegesList.add("LUKU_TOKEN")
                if (notificationManagement == "1") selectedPrivilegesList.add("NOTIFICATION_MANAGEMENT")
            }

            // Owners are shown read-only, with both buttons and the switch disabled. The else
            // branch re-enables them because recycled holders keep the previous row's state.
            if (entityType.equals("OWNER", true)) {
                removeButton.isEnabled = false
                removeButton.setBackgroundResource(R.drawable.cancel_button)
                updateButton.isEnabled = false
                updateButton.setBackgroundResource(R.drawable.cancel_button)
                switch_.isEnabled = false
                selectedPrivilegesList.distinct()
            } else {
                switch_.isEnabled = true
                removeButton.isEnabled = true
                removeButton.setBackgroundResource(R.drawable.remove_button)
                updateButton.isEnabled = true
                updateButton.setBackgroundResource(R.drawable.confirm_button)
                selectedPrivilegesList.distinct()

            }

            // A fresh layout manager and nested adapter on every bind keep a recycled row from
            // showing another user's privileges.
            privilegeRV.layoutManager = LinearLayoutManager(privilegeRV.context)
            val adapter = UserPrevilegeAdapter(false,
                entityType,
                merchantPrivileges,
                childItem.list,
                childItem.userData.privilegesList
            )
            // Ticking or unticking an item in the nested list adds or removes its code, so the
            // list reflects the user's edits when update is pressed.
            adapter.onItemClick = { isSelected, clickedItem ->
                if (isSelected)
                    selectedPrivilegesList.add(clickedItem)
                else
                    selectedPrivilegesList.remove(clickedItem)

                selectedPrivilegesList.distinct()
            }
            privilegeRV.adapter = adapter


            // User status
            if (childItem.userData.status != null && childItem.userData.status == "ACTIVE"
            ) {
                switch_.isChecked = true
                switch_.text = context.getString(R.string.merchant_user_status_active)
                // Status is normalized to the enum code, so any value other than exactly "ACTIVE",
                // null included, becomes the inactive code.
                childItem.userData.status = MerchantUserStatus.ACTIVE.code
            } else {
                switch_.isChecked = false
                switch_.text = context.getString(R.string.merchant_user_status_inactive)
                childItem.userData.status = MerchantUserStatus.INACTIVE.code
            }

            // Flipping the switch changes only the label and the Child's status; nothing is sent
            // until update is pressed.
            switch_.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    switch_.text = context.getString(R.string.merchant_user_status_active)
                    childItem.userData.status = MerchantUserStatus.ACTIVE.code
                } else {
                    switch_.text = context.getString(R.string.merchant_user_status_inactive)
                    childItem.userData.status = MerchantUserStatus.INACTIVE.code
                }
            }

            updateButton.setOnClickListener {
                // The current adapter position is stored so the click handler knows which row to update.
                childItem.position = adapterPosition
                // Rebuilds the privilege data from the originally bound values plus the edited
                // code list.
                childItem.userData.privilegesList =
                    setMerchantPrivileges(previlege, selectedPrivilegesList)
                onItemClick?.invoke(childItem)
            }
            removeButton.setOnClickListener {
                // Removal is expressed as the DEACTIVATE status with privileges rebuilt from null
                // inputs; unlike update, this does not record the row position.
                childItem.userData.status = MerchantUserStatus.DEACTIVATE.code
                childItem.userData.privilegesList = setMerchantPrivileges(null, null)
                onDeleteClick?.invoke(childItem)
            }
        }
    }
}
