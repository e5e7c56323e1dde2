/*
 * Backs the contact drop-down: items holds every recipient, while filteredItems holds the rows
 * shown and indexed by getItem, getCount and getView. Each getFilter call builds a
 * ContactInputFilter over items whose result callback replaces filteredItems and calls
 * notifyDataSetChanged. Until a filter publishes, filteredItems is empty and no rows show.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

class ContactInputAdapter(
    private val context: Context,
    val items: List<Recipient>
) : BaseAdapter(), Filterable {

    private val filteredItems: MutableList<Recipient> = arrayListOf()

    override fun getItem(position: Int): Recipient = filteredItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = filteredItems.size

    /**
     * A recycled convertView is reused with only its contents rewritten; the name line shows only
     * for non-blank names and the verified mark only for verified recipients.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: View.inflate(context, R.layout.autocomplete_contact_pick_item, null)

        with(filteredItems[position]) {
            view.findViewById<TextView>(R.id.name).apply {
                text = fullName
                onlyShowIf(fullName.isNotBlank())
            }
            view.findViewById<TextView>(R.id.phone).text = number

            view.findViewById<View>(R.id.verified).onlyShowIf(verified)

            (view.findViewById<View>(R.id.icon) as? ImageView)?.loadImage(photo, R.drawable.user_placeholder)
        }

        return view
    }

    override fun getFilter(): ContactInputFilter = ContactInputFilter(items) {
        with(filteredItems) {
            // Clearing before adding keeps each filter result from piling onto the previous one.
            clear()
            addAll(it)
        }

        notifyDataSetChanged()
    }
}
