/*
 * Displays a flat, expandable list of category headers (Parent) and user rows (Child) in one
 * RecyclerView. Tapping a header splices its children into or out of the shared itemList directly
 * after it and notifies that range. Each child row builds a list of privilege keys from the user's
 * flags and hosts a nested UserPrevilegeAdapter whose toggles edit that list. A status switch and
 * the update and remove buttons write into the Child's userData, and the buttons hand the Child to
 * the host through onItemClick or onDeleteClick.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.merchant.MerchantUserStatus
import com.cyvafen.pesa.main.merchant.setMerchantPrivileges
import com.cyvafen.pesa.main.merchant.userManagement.Child
import com.cyvafen.pesa.main.merchant.userManagement.Item
import com.cyvafen.pesa.main.merchant.userManagement.Parent

/**
 * The adapter keeps the caller's list reference and adds or removes children in it on expand and
 * collapse, so the caller sees the same changes.
 */
class UserManageAdapter(private val itemList: ArrayList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called by the update button with the edited Child; while null, the tap only updates the
     * Child in memory.
     */
    var onItemClick: ((Child) -> Unit)? = null
    /**
     * Called by the remove button after the Child's status has been set to the deactivate code and
     * its privileges cleared.
     */
    var onDeleteClick: ((Child) -> Unit)? = null
    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Any itemType other than CHILD gets a ParentViewHolder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    /**
     * Assigned from the parent in onCreateViewHolder, so it is only usable once a holder has been
     * created; child holders read strings and services through it.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        this.context = parent.context
        return if (viewType == CHILD) {
            ChildViewHolder(parent.inflate(R.layout.merchant_user_details_layout))
        } else {
            ParentViewHolder(parent.inflate(R.layout.merchant_user_category_layout))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts assume the item's class matches its itemType; a Child whose itemType is not
        // CHILD would throw ClassCastException.
        if (holder.itemViewType == CHILD) {
            val childHolder = holder as ChildViewHolder
            childHolder.childItem = itemList[position] as Child
            childHolder.bind(position)

        } else {
            val parentHolder = holder as ParentViewHolder
            parentHolder.parentItem = itemList[position] as Parent
            parentHolder.bind(parentHolder.parentItem)
        }
    }

    /**
     * Header row: shows a category and toggles whether its children appear in itemList.
     */
    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var parentItem: Parent
        private val title: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryText)
        private val desc: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryDesc)
        private val collapseIcon: ImageView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryCollapseIcon)
        private val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        private val layout: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)
        fun bind(parent: Parent) {
             updateViewState(parent)
        }
        /**
         * Holds the child count used for the last expand or collapse notification.
         */
        var count=0
        init {
            itemView.setOnClickListener{
                // Children go right after the header, e.g. a header at position 3 with 2 children
                // fills positions 4 and 5.
                val pos=adapterPosition+1
                count = parentItem.childItems.size
                if (parentItem.isExpanded) {
                    // The notified range assumes the children occupy pos to pos+count-1, which
                    // holds because expanding inserted them there.
                    itemList.removeAll(parentItem.childItems)
                    notifyItemRangeRemoved(pos, count)
                    parentItem.isExpanded = false
                } else {
                    itemList.addAll(pos, parentItem.childItems)
                    notifyItemRangeInserted(pos, count)
                    parentItem.isExpanded = true
                }
                // Runs after isExpanded is flipped, so the icon matches the new state.
                updateViewState(parentItem)
            }
        }

        /**
         * Reads parentItem.isExpanded rather than the argument, so parentItem must be assigned
         * before bind; onBindViewHolder does this.
         */
        private fun updateViewState(parent: Parent) {
            title.text = parent.title
            desc.text = parent.desc
            categoryIcon.setImageResource(parent.icon)
            val payload = parent.childItems.size
            // A header with no children is drawn at 70% opacity and its expand icon is hidden.
            if(payload==0){layout.alpha = 0.7f}else{layout.alpha = 1f}
            collapseIcon.isGone = parent.childItems.size == 0
            if (parentItem.isExpanded) {
                collapseIcon.setImageResource(R.drawable.ic_favourites_minus_white)
            } else {
                collapseIcon.setImageResource(R.drawable.icon_pluse_white)
            }
        }

    }

    /**
     * User row: shows the user's privileges and status, and lets them be edited, saved or removed.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var childItem: Child
        var selectedUserPrivilege: MerchantUserPrivilege?=null
        private val updateButton: Button = itemView.findViewById(tz.tigo.mfsapp.R.id.btn_update)
        private val removeButton: Button = itemView.findViewById(R.id.btn_remove)
        private val privilegeRV: RecyclerView = itemView.findViewById(tz.tigo.mfsapp.R.id.privilege_list)
        private val switch_: SwitchCompat = itemView.findViewById(tz.tigo.mfsapp.R.id.switch_status)
        private val userPrivilegeLayout: LinearLayout = itemView.findViewById(R.id.userPrivilegeLayout)

        fun bind(position: Int) {
            // Each !! throws a NullPointerException if the cached privileges, the user's
            // privileges or the user type is null.
            val categoriesPrivileges = context.fromServices { getCachedParameters.merchantUserPrivileges }!!
            val selectedPrivilege = childItem.userData.privilegesList!!
            val entityUserType = childItem.userData.entityUserType!!
            // Only flags equal to "1" add their key, so null or any other value leaves it out. For
            // example, sendMoney "1" and cashOut "1" give [SEND_MONEY, CASH_OUT].
            val selectedPrivilegeList: ArrayList<String> = ArrayList()

            if (selectedPrivilege.checkBalance == "1") {selectedPrivilegeList.add("CHECK_BALANCE")}
            if (selectedPrivilege.sendMoney == "1") {selectedPrivilegeList.add("SEND_MONEY")}
            if (selectedPrivilege.billPay == "1") {selectedPrivilegeList.add("BILL_PAY")}
            if (selectedPrivilege.bankTransfer == "1") {selectedPrivilegeList.add("BANK_TRANSFER") }
            if (selectedPrivilege.cashOut == "1") {selectedPrivilegeList.add("CASH_OUT")}
            if (selectedPrivilege.govtPayment == "1") {selectedPrivilegeList.add("GOVERNMENT_PAYMENTS")}
            if (selectedPrivilege.payMerchant == "1") {selectedPrivilegeList.add("PAY_MERCHANT")}
            if (selectedPrivilege.eStatement == "1") {selectedPrivilegeList.add("E_STATEMENT")}
            if (selectedPrivilege.userManagement == "1") {selectedPrivilegeList.add("USER_MANAGEMENT")}
            if (selectedPrivilege.wakalaManagement == "1") {selectedPrivilegeList.add("WAKALA_MANAGEMENT")}
            if (selectedPrivilege.showQR == "1") {selectedPrivilegeList.add("SHOW_QR")}
            if (selectedPrivilege.privilege1 == "1") {selectedPrivilegeList.add("Privilege_1")}
            if (selectedPrivilege.unbar == "1") {selectedPrivilegeList.add("UNBAR")}
            if (selectedPrivilege.changePin == "1") {selectedPrivilegeList.add("CHANGE_PIN")}
            if (selectedPrivilege.lukuToken== "1") {selectedPrivilegeList.add("LUKU_TOKEN")}
            if (selectedPrivilege.notificationManagement== "1") {selectedPrivilegeList.add("NOTIFICATION_MANAGEMENT")}
            // Owner users are matched case-insensitively and get disabled buttons and switch. The
            // else branch re-enables the controls because a recycled holder keeps the previous
            // row's state.
            if (entityUserType.equals("OWNER", true)) {
                removeButton.isEnabled=false
                removeButton.setBackgroundResource(R.drawable.cancel_button)
                updateButton.isEnabled=false
                updateButton.setBackgroundResource(R.drawable.cancel_button)
                switch_.isEnabled=false
                selectedPrivilegeList.distinct()
            }else{
                switch_.isEnabled=true
                removeButton.isEnabled=true
                removeButton.setBackgroundResource(R.drawable.remove_button)
                updateButton.isEnabled=true
                updateButton.setBackgroundResource(R.drawable.confirm_button)
                selectedPrivilegeList.distinct()
            }
            // A new layout manager and nested adapter are created on every bind.
            privilegeRV.layoutManager = LinearLayoutManager(privilegeRV.context)
            val adapter = UserPrevilegeAdapter(
                false,
                entityUserType,
                categoriesPrivileges,
                childItem.list,
                childItem.userData.privilegesList
            )
            // The nested adapter reports each toggle: checked keys are added and unchecked ones
            // removed. The list lives only for this bind and is rebuilt from the stored flags on
            // rebind.
            adapter.setOnItemClick { isClicked, item ->
                Log.d("test", "Clicked on === $item")
                if (isClicked) {
                    selectedPrivilegeList.add(item)
                } else {
                    selectedPrivilegeList.remove(item)
                }
                selectedPrivilegeList.distinct()
                Log.d("test", "selectedPrivilegeList on === ${selectedPrivilegeList.toString()}")
            }

            privilegeRV.adapter = adapter

            // Any status other than "ACTIVE", including null, shows as inactive and stores the
            // INACTIVE code in the user data.
            if (childItem.userData.status != null && childItem.userData.status == "ACTIVE") {
                switch_.isChecked = true
                switch_.text = context.getString(R.string.merchant_user_status_active)
                childItem.userData.status = MerchantUserStatus.ACTIVE.code
            } else {
                switch_.isChecked = false
                switch_.text = context.getString(R.string.merchant_user_status_inactive)
                childItem.userData.status = MerchantUserStatus.INACTIVE.code
            }

            // Toggling only changes the Child in memory; the host sees it only when update is
            // tapped.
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
                // This stores the holder's current adapter position.
                childItem.position = adapterPosition
                // Builds the new privileges from the original flags object and the keys chosen in
                // this bind.
                childItem.userData.privilegesList =
                    setMerchantPrivileges(selectedPrivilege,selectedPrivilegeList)
                onItemClick?.invoke(childItem)
            }

            removeButton.setOnClickListener {
                // Removal is a status change plus cleared privileges; the row is not taken out of
                // itemList here.
                childItem.userData.status = MerchantUserStatus.DEACTIVATE.code
                childItem.userData.privilegesList = setMerchantPrivileges(null,null)
                onDeleteClick?.invoke(childItem)
            }
        }
    }
}
