/*
 * Shows recipients as a sectioned list inside the inflated contact_list layout, with an
 * empty-state view shown only when there are none. The adapter is attached to the list once, at
 * construction. Each render replaces the adapter's items and then passes the adapter's rebuilt
 * sections to the list, so the sections always follow that render's sort.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.onlyShowIf

class ContactList(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    RenderingView<List<Recipient>> {
    private val tag = Tag(Layer.VIEW, this)
    var onContactPicked = { recipient: Recipient ->}
    /**
     * The adapter reads onContactPicked at click time rather than capturing it here, so a handler
     * assigned after construction still takes effect.
     */
    private val adapter = ContactPickerAdapter(context) { recipient ->
        onContactPicked.invoke(recipient)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_list, this, true)
        findViewById<Contacts>(R.id.list).setAdapter(adapter)
    }

    override fun render(viewState: List<Recipient>) {
        logDebug(tag.method("render")) { "Rendering ${viewState.size} contacts" }
        findViewById<LinearLayout>(R.id.empty_state).onlyShowIf(viewState.isEmpty())
        adapter.setNewItems(viewState)
        findViewById<Contacts>(R.id.list).setSections(adapter.sections)
    }
}
