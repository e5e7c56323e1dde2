/*
 * Shows a recipient field that is either a free-text autocomplete input or, once a contact is
 * rendered, a card with that contact's name, number and photo. The list given to setContacts feeds
 * a ContactInputAdapter whose filtered rows back the drop-down. Picking a row, pressing the hide
 * button or pressing the choose button only fires the contactSelected or chooseClicked callbacks,
 * and the caller answers with renderContact. showCard and hideCard swap which of input and card is
 * visible, and setText, setError and render all return to the input.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.main.ValidatableFieldSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.validation.ErrorMessagesView

import kotlinx.android.synthetic.main.contact_input_view.view.*
import unnamed.toAbbreviatedString

class ContactInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs), ValidatableFieldSubmission {

    /**
     * Callbacks assigned by the owner; both default to no-ops, so clicks before assignment do
     * nothing.
     */
    var contactSelected: (Recipient) -> Unit = {}
    var chooseClicked: () -> Unit = {}

    var contactsSet = false
        private set

    private var adapter: ContactInputAdapter? = null

    /**
     * Kept so that hideCard does not bring back a choose button that hideChooseButton removed.
     */
    private var chooseContactHidden: Boolean = false

    private val tag = Tag(Layer.VIEW, this)

    init {
        inflate(context, R.layout.contact_input_view, this)
        // A single typed character is enough to open the suggestion drop-down.
        input.threshold = 1
        input.setOnItemClickListener { _, _, position, _ ->
            adapter?.let {
                // position indexes the adapter's filtered rows, so the picked recipient is matched
                // back against the full items list by equality, and the first equal entry is
                // passed on.
                val selectedContact = it.getItem(position)
                val contacts = it.items.filter { contact -> contact == selectedContact }

                if (contacts.isNotEmpty()) contactSelected(contacts.first())
                else logError(tag.method("init")) {
                    "In the autocomplete input a item at position $position was selected, " +
                            "but there is no knowledge of such item:\n${it.items}" +
                            "\nPossible implementation error."
                }
            }
        }

        // The TypedArray from obtainStyledAttributes is recycled in the finally block even if
        // applying an attribute throws.
        val styleAttributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.AutocompleteContactSubmission, defStyleAttr, 0
        )
        try {
            // Indices within the AutocompleteContactSubmission styleable
            for (index in (0 until styleAttributes.indexCount).map(styleAttributes::getIndex)) {
                when (index) {
                    0 ->
                        setCaptionGravity(styleAttributes.getInt(index, 0))
                    1 ->
                        input.inputType = styleAttributes.getInt(index, 0)
                    2 ->
                        input.imeOptions = styleAttributes.getInt(index, 0)
                    3 ->
                        caption.text = styleAttributes.getString(index)
                    4 ->
                        input.hint = styleAttributes.getString(index)
                }
            }
        } finally {
            styleAttributes.recycle()
        }

        // The caption is visible only when the XML supplied non-blank text.
        caption.onlyShowIf(caption.text.isNotBlank())
        // Passing Recipient.EMPTY asks the owner to clear the choice; renderContact with it then
        // hides the card.
        hide.setOnClickListener { contactSelected(Recipient.EMPTY) }

        choose_contact.setOnClickListener { chooseClicked() }
    }

    override val text: String get() = input.text.toString()

    private fun setCaptionGravity(gravity: Int) {
        // Replaces the caption's layout params outright, so only wrap-content size and the given
        // gravity remain.
        caption.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            this.gravity = gravity
        }
    }

    /**
     * Editing text always goes back to input mode, and the cursor lands after the last character,
     * e.g. at 4 for "0712".
     */
    override fun setText(text: CharSequence) = with(input) {
        hideCard()
        input.setText(text)
        input.setSelection(text.length)
    }

    override fun setError(validationResult: ValidationResult) {
        hideCard()
        // hideCard runs first so the error background is drawn on a visible input.
        with(input) { setBackgroundError(validationResult) }
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        input.onFocusChangeListener = listener
    }

    override fun render(
        field: ValidatableField<*>,
        errorMessages: ErrorMessagesView,
        name: Int?,
        overwritePrevious: Boolean
    ) {
        logDebug(tag.method("render")) {
            "Rendering field '$field'${name?.let { " with name \$'${context.getString(it)}'" } ?: ""}"
        }

        super.render(field, errorMessages, name, overwritePrevious)
        // Whatever the base render did, the field is shown as the plain input with its suggestion
        // list closed.
        hideCard()

        input.dismissDropDown()
    }

    fun renderContact(contact: Recipient) {
        if (!contact.isEmpty) {
            with(input) {
                // The number is also written into the hidden input, so text still returns it while
                // the card is shown.
                setBackgroundResource(R.drawable.border)
                setText(contact.number)
            }

            showCard()
            renderCard(contact)
        } else hideCard()
    }

    fun setContacts(contacts: List<Recipient>) {
        if (contactsSet) {
            logWarning(tag.method("setContacts")) {
                // Compares the current adapter's items with the new list only to label the warning
                // as identical or different.
                val alreadySetContactsAreSame = (adapter?.items ?: emptyList()) == contacts
                "An attempt made to set contacts again. Harmless, but with a possible negative impact on performance. " +
                        "Current contacts: ${adapter?.items?.toAbbreviatedString() ?: "none"}. " +
                        "New contacts: ${contacts.toAbbreviatedString()} (${if (alreadySetContactsAreSame) "identical" else "different!"})"
            }
        }

        // True only if the adapter held no contacts before and the new list has at least one; e.g.
        // a first call with 3 contacts gives true, a first call with none gives false.
        contactsSet =
            adapter?.items.isNullOrEmpty() && contacts.any()

        // A new adapter is built on each call, dropping the previous one and its filtered rows.
        val contactInputAdapter = ContactInputAdapter(context, contacts)
        input.setAdapter(contactInputAdapter)
        adapter = contactInputAdapter
    }

    private fun renderCard(contact: Recipient) {
        name.text = contact.fullName
        number.text = contact.number

        icon.loadImage(contact.photo, R.drawable.user_placeholder)

        // Closes the suggestion list that setText on the input may have opened.
        input.dismissDropDown()
    }

    fun hideChooseButton() {
        chooseContactHidden = true
        choose_contact.hide()
        empty_space.hide()
    }

    /**
     * The card takes the place of both the input and the choose button.
     */
    private fun showCard() {
        card.show()
        choose_contact.hide()
        input.hide()
    }

    private fun hideCard() {
        card.hide()
        // The choose button returns unless hideChooseButton was called earlier.
        choose_contact.onlyHideIf(chooseContactHidden)
        input.show()
    }
}
