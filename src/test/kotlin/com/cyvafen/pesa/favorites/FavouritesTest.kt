/*
 * Drives the whole app through AppDriver under Robolectric, against the backend ledger. A transfer
 * is made, and its receipt saves the receiver as a favourite. The favourites list then offers that
 * favourite to fill the transfer form, and deleting it empties the ledger's list. Views are
 * reached by their id name or by their shown text.
 */
package com.cyvafen.pesa.favorites

import android.widget.AutoCompleteTextView
import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favourites: saved from a transfer's receipt, listed, picked to fill the form, removed. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun screen() = app.texts(app.activity.window.decorView)

    @Test
    fun aRecipientSavedFromTheReceiptIsListedPickedAndRemoved() {
        // The sender starts with 50,000 and the receiver with nothing.
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.backend.ledger.openWallet("0713000001", "Baraka Mushi", 0.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("Send money")
        app.type("receiver_number_input", "0713000001")
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        app.type("favorite_name", "Baraka rent")
        app.click("Save")
        app.waitMillis(1500)
        // The ledger's favourites list for the sender, read once. The check after deletion relies
        // on the ledger removing the entry from this same list object.
        val stored = app.backend.ledger.wallet("0712345678").favourites
        assertEquals(listOf("Baraka rent"), stored.map { it["FavoriteName"] })

        app.click("favourites")
        // The category label carries its count of favourites, so the label text changes as
        // favourites are added and removed.
        app.click("Send money (1)")
        assertTrue(screen().toString(), screen().containsAll(listOf("Baraka rent", "0713000001")))
        app.click("Baraka rent")
        assertTrue(screen().toString(), "0713000001" in screen())
        // Picking the favourite also refills the amount of the transfer it came from, 1000.
        assertEquals("1000", app.activity.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString())

        // Back on the list, the favourite is removed after the confirmation.
        app.back()
        app.click("Send money (1)")
        app.click("deleteFavouriteIcon")
        app.click("confirm")
        app.waitMillis(1500)
        assertTrue(stored.isEmpty())
        // After the deletion, the count in the label falls to 0.
        assertTrue(screen().toString(), "Send money (0)" in screen())
    }
}
