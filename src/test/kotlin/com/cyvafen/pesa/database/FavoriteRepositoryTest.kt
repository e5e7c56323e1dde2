/*
 * Saves a bank transfer favourite through its repository into the app's SQLite database, then
 * reads the stored column directly and back through the repository. It checks three things: a
 * repeated name is refused, the account id is not stored as plain text, and a read returns the
 * saved item unchanged.
 */
package com.cyvafen.pesa.database

import android.app.Application
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Favourites go into the app's SQLite database with their account details encrypted, and come back
 * as saved; a second favourite under a taken name is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteRepositoryTest {

    @Test
    fun favouriteIsStoredEncryptedAndReadBack() {
        val database = Services(RuntimeEnvironment.getApplication()).database
        val repository = BankTransferFavoriteRepository(database)
        val favourite = BankTransferFavoriteItem("Rent", "CRDB", "0150123456789", "Monthly rent", 250000.0)

        assertEquals(FavoriteSaveResult.SUCCESS, repository.saveFavorite(favourite, false))
        // The copy changes only the account id, so the name alone makes it NAME_TAKEN.
        assertEquals(FavoriteSaveResult.NAME_TAKEN, repository.saveFavorite(favourite.copy(accountId = "1"), false))

        // The raw query skips the repository, so the column shows what is on disk. Its first row
        // is the only one, since the second save was refused.
        val raw = database.readableDatabase.rawQuery("SELECT account_id FROM ${BankTransferFavoriteSchema.tableName}", null)
            .use { it.moveToFirst(); it.getString(0) }
        assertFalse(raw.contains("0150123456789"))
        // Data class equality means every field, the account id included, came back decrypted as
        // saved.
        assertEquals(listOf(favourite), repository.getAllFavorites().toList())
    }
}
