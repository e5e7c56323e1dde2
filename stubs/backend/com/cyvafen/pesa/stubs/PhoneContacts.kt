// Stand-in for the phone's address book (the device's contacts provider, which the host lacks): it
// serves the contacts a test or the start command adds as ContactsContract's phone rows.
package com.cyvafen.pesa.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone

class PhoneContacts : ContentProvider() {

    /** Name to number, in the order added. */
    val contacts = ArrayList<Pair<String, String>>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.LOOKUP_KEY, Phone.NUMBER)).apply {
            contacts.forEachIndexed { index, (name, number) -> addRow(arrayOf(name, "contact$index", number)) }
        }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException()
}
