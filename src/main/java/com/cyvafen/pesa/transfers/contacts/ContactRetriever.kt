/*
 * Reads phone rows from the Android contacts provider and turns those with a display name and a
 * valid number into Recipients. getContacts wraps the query in a cached Observable on the IO
 * scheduler. The recipient list is then deduplicated by number and sorted by name.
 */
package com.cyvafen.pesa.transfers.contacts

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.database.collectValues
import com.cyvafen.pesa.database.getString
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import unnamed.toAbbreviatedString

/**
 * Used to retrieve and prepare address book contacts.
 *
 * @param contentResolver           [ContentResolver]
 * @param parameters                [Parameters]
 */
class ContactRetriever(
    private val contentResolver: ContentResolver,
    parameters: Parameters) : ReceiverRetriever {

  private val tag = Tag(Layer.INTERACTOR, this)

  /**
   * cache replays one query result to later subscribers of this Observable, but each getContacts
   * call builds a new one that queries again.
   */
  override fun getContacts(): Observable<List<Recipient>> = Observable
        .fromCallable { retrieveContacts() }
        .cache()
        .subscribeOn(Schedulers.io())

  private fun retrieveContacts(): List<Recipient> =
      tag.method("retrieveContacts").let {
        // A null projection and selection request every column of every phone row; the !! turns a
        // null cursor into an exception, delivered as onError.
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            null,
            null,
            null)!!
        val contacts = cursor.collectValues(it, false) {
          val name = getString(it, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
          val lookup = getString(it, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY)
          // The photo URI is the contact lookup URI built from the row's lookup key.
          val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup)
          // Whitespace is stripped before validation, so "0712 345 678" is checked as
          // "0712345678".
          val number = getString(it, ContactsContract.CommonDataKinds.Phone.NUMBER)?.removeSpaces()
          if (name == null || phoneNumberValidator.validate(number) != VALID) null
          else Recipient(fullName = name, number = number!!, photo = uri.toString())
        }
        logDebug(it) { "Retrieved ${contacts.toAbbreviatedString()} from the phonebook." }
        // distinctBy keeps the first row for each number in cursor order, then sortedBy orders by
        // fullName in String natural order.
        contacts.distinctBy { it.number }.sortedBy { it.fullName }
      }

  private fun String.removeSpaces() = replace("\\s".toRegex(), "")

  /**
   * This initializer runs during construction, before any subscription can call retrieveContacts.
   */
  private val phoneNumberValidator = PhoneNumberValidator(parameters)
}
