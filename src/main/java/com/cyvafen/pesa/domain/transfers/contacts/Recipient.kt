/*
 * A contact-list recipient whose identity is its full name and number alone. EMPTY has both fields
 * blank, and isEmpty compares against it.
 */
package com.cyvafen.pesa.domain.transfers.contacts

class Recipient(
    val fullName: String,
    val number: String,
    val location: String = "",
    val verified: Boolean = false,
    val photo: String? = null
) : ContactListItem {

    override val viewType: Long = ContactListItem.CONTACT

    val isEmpty get() = this == EMPTY

    /**
     * Location, verified and photo are ignored, so two entries that differ only in photo are
     * equal.
     */
    override fun equals(other: Any?) = this === other || (other is Recipient && fullName == other.fullName
        && number == other.number)

    override fun hashCode() = 31 * fullName.hashCode() + number.hashCode()

    override fun toString() = "Contact(@${hashCode()})"

    companion object {
        val EMPTY = Recipient("", "")
    }
}
