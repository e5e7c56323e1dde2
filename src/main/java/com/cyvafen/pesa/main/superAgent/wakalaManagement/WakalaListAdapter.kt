/*
 * Shows wakala entities in a RecyclerView, with each row displaying the entity's name and number
 * and reporting taps through onItemClick. onCreateViewHolder inflates the row and records the
 * parent's context for bind to load the arrow drawable. onBindViewHolder sets the holder's item
 * before calling bind.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponsWakalaEntity
import com.cyvafen.pesa.favorites.inflate

class WakalaListAdapter constructor(private val itemList: List<ResponsWakalaEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback for row taps; while it is null, taps do nothing.
     */
    var onItemClick: ((ResponsWakalaEntity) -> Unit)? = null
    private var context: Context? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
            ChildViewHolder(parent.inflate(R.layout.merchant_user_category_layout, false))
        // Captured here for bind; RecyclerView creates a holder before binding it, so context is
        // set by the time bind runs.
        context = parent.context
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).merchantPrivileges = itemList.get(position)
        // merchantPrivileges is assigned just above, because bind reads this lateinit field and
        // would throw if it were unset.
        holder.bind()
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var merchantPrivileges: ResponsWakalaEntity
        private val privilege: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)
        private val userName: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryText)
        private val number: TextView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryDesc)
        private val icon: ImageView = itemView.findViewById(tz.tigo.mfsapp.R.id.categoryCollapseIcon)

        fun bind() {
            userName.text = merchantPrivileges.entityName
            number.text = merchantPrivileges.entityMsisdn
            icon.visibility = View.GONE
            // getDrawable(id, theme) exists only from API 21, hence the version check; the icon
            // stays GONE either way.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(
                    context!!.resources.getDrawable(
                        R.drawable.ic_arrow_right,
                        null
                    )
                )
            }
            // Set on every bind so a recycled row reports the item it currently shows.
            privilege.setOnClickListener { onItemClick?.invoke(merchantPrivileges) }
        }
    }
}
