/*
 * Backs a sectioned contact list. setNewItems sorts recipients by name, groups them under one
 * header per initial and flattens headers and recipients into a single row list, recording where
 * each header sits. getView builds a recipient row or a header row from that list. The
 * SectionIndexer methods map between positions and section indices using the same header records.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.transfers.contacts.ContactListItem
import com.cyvafen.pesa.domain.transfers.contacts.Header
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import java.text.Collator
import java.util.Locale

class ContactPickerAdapter(
    private val context: Context,
    private val onContactPicked: (Recipient) -> Unit
) : BaseAdapter(),
    SectionIndexer {
    /**
     * Each character of this string is a candidate header; a name whose first letter matches none
     * of them goes under the first character of headerForRest.
     */
    private val possibleHeaders = context.getString(R.string.possibleContactsHeader)
    private val headerForRest = context.getString(R.string.headerForRest)

    private val items = mutableListOf<ContactListItem>()
    private val headerPositions = mutableListOf<HeaderData>()

    override fun getItem(position: Int) = items[position]

    /**
     * The id is the view type, so rows of the same type share an id.
     */
    override fun getItemId(position: Int) = items[position].viewType.toLong()

    override fun getCount() = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (items[position].viewType) {
            ContactListItem.CONTACT -> {
                ContactPickerItemView(context).also {
                    it.render(items[position] as Recipient)
                    it.setOnClickListener {
                        onContactPicked.invoke(items[position] as Recipient)
                    }
                }
            }
            ContactListItem.HEADER -> {
                // Only a recycled HeaderItemView is reused; any other recycled view is replaced
                // with a new header view.
                val view = if (convertView is HeaderItemView) {
                    convertView
                } else {
                    HeaderItemView(context, null)
                }
                view.render(items[position] as Header)
                view
            }
            else -> throw IllegalStateException(
                "Implementation error! unrecognized contact list item type." +
                    " Was ${items[position].viewType} See ContactListItem for possible values"
            )
        }
    }

    fun setNewItems(items: List<Recipient>) {
        val collator = Collator.getInstance(Locale.ROOT)
        // PRIMARY strength ignores case and accents, so for example "a" and "Á" sort together and
        // count as equal when matching a header.
        collator.strength = Collator.PRIMARY


        // groupBy keeps keys in the order they first appear, so headers follow the sorted names.
        // An empty fullName matches no header, so it falls under headerForRest.
        items.sortedWith(compareBy(collator) { it.fullName })
            .groupBy { recipient ->
                possibleHeaders
                    .firstOrNull { header ->
                        collator.equals(header.toString(), recipient.fullName.take(1))
                    }
                    ?: headerForRest.first()
            }
            .map { (header, recipients) ->
                listOf<ContactListItem>(Header(header)).plus(recipients)
            }
            .flatten()
            .also {
                this.items.clear()
                this.items.addAll(it)
                // Header positions are rebuilt from the new rows in the pass below, so they are
                // cleared together with the rows.
                headerPositions.clear()
            }
            .withIndex()
            .onEach { (index, contactListItem) ->
                if (contactListItem is Header) {
                    // Example: if A and B are headers, sorted names Ann, Ben, Bo give rows [A,
                    // Ann, B, Ben, Bo], recording headers at positions 0 and 2.
                    headerPositions.add(
                        HeaderData(
                            positionOnList = index,
                            initial = contactListItem.initial
                        )
                    )
                }
            }

        notifyDataSetChanged()
    }

    override fun getSections(): Array<Char> {
        return headerPositions.map { it.initial }.toTypedArray()
    }

    override fun getSectionForPosition(position: Int): Int {
        // Picks the last header at or before the position; with headers at 0 and 2, position 3
        // gives section 1. With no headers it returns 0.
        val index = headerPositions.indexOfLast { it.positionOnList <= position }
        return if (index != -1) index else 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // A section index out of range maps to the top of the list.
        return headerPositions.getOrNull(sectionIndex)?.positionOnList ?: 0
    }

    data class HeaderData(val positionOnList: Int, val initial: Char)
}
