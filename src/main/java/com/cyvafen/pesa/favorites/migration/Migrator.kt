/*
 * Moves favorites out of legacy settings into a repository, one favorite type per subclass. Each
 * subclass supplies `type` and implements the public `migrate()` by calling the protected
 * `migrate` with its own loader, converter and repository. That method loads every legacy entry
 * and converts all of them before saving any. It then saves each converted favorite and records
 * every outcome in one `MigrationReport`, which is logged at the end.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.database.FavoriteRepository
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult.Companion.failed
import com.cyvafen.pesa.domain.favorites.migration.MigrationReport
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.mfsapp.Encryptable
import unnamed.toAbbreviatedString

abstract class Migrator {

    /**
     * Type of favorites that are migrated, used for logging only.
     */
    protected abstract val type: String

    /**
     * Created on first use and shared by all logging in this class; individual methods narrow it
     * with their own method name.
     */
    private val tag by lazy { Tag(Layer.MIGRATION, this) }

    protected fun <L : Encryptable, T : Favorite<T>> migrate(
        loader: LegacyFavoritesLoader<L>,
        converter: Converter<L, T>,
        repository: FavoriteRepository<T>
    ) {
        val tag = tag.method("migrate")
        val report = MigrationReport()
        logDebug(tag) { "About to migrate $type favorites, trying to load them from legacy settings first" }
        // Only loading, converting and logging can throw into this catch, because `trySave`
        // catches its own errors. Since every entry is converted before any is saved, a throw
        // during conversion means nothing is saved.
        try {
            val loadedFavorites = loader.load()
            logFavoritesLoaded(loadedFavorites)
            val convertedFavorites = loadedFavorites.map { favorite -> converter.convert(favorite) }
            logFavoritesConverted(convertedFavorites)
            convertedFavorites.forEach {
                logDebug(tag) { "Saving: $it" }
                trySave(repository, it, report)
            }
        } catch (ex: Throwable) {
            logError(tag) { "Exception occurred while migrating $type favorites:\n$ex" }
            // A whole-batch failure adds just one failed entry to the report, however many
            // favorites were loaded.
            report.collectResult(
                failed<T>(
                    message = "Unexpected exception while converting favorites",
                    throwable = ex
                )
            )
        }
        // Runs on success and failure alike, so the report is always logged.
        report.logMe(type)
    }

    private fun <T : Favorite<T>> trySave(
        saver: FavoriteRepository<T>,
        it: ConversionResult<T>,
        report: MigrationReport
    ) {
        try {
            val favorite = it.item
            if (favorite != null) {
                // Duplicate names are not allowed, so a name clash comes back as a non-SUCCESS
                // result rather than a second entry.
                val result = saver.saveFavorite(favorite, allowDuplicateNames = false)
                // A non-SUCCESS save is only logged; the report below still receives the original
                // conversion result.
                if (result != FavoriteSaveResult.SUCCESS) {
                    logError(tag.method("trySave")) { "Favorite $favorite was converted successfully, " +
                            "but couldn't be saved to the database: $result!" }
                }
            }
            report.collectResult(it)
        } catch (ex: Throwable) {
            // An exception while saving replaces the conversion result in the report with a
            // failure, so that favorite is not counted twice.
            report.collectResult(failed<T>("Conversion performed successfully, but saving it failed", ex))
        }
    }

    private fun logFavoritesLoaded(loadedFavorites: Collection<*>) {
        logDebug(tag) {
            if (loadedFavorites.isNotEmpty()) {
                "Retrieved ${loadedFavorites.size} $type favorites entities from legacy preferences:\n" +
                        loadedFavorites.toAbbreviatedString()
            } else {
                "No $type favorites in the legacy preferences detected. Nothing to migrate."
            }
        }
    }

    private fun <T : Favorite<T>> logFavoritesConverted(convertedFavorites: List<ConversionResult<T>>) {
        // Nothing is logged for an empty list, because `logFavoritesLoaded` has already reported
        // that there was nothing to migrate.
        if (convertedFavorites.any()) {
            // A result counts as successful when it carries an item; for example, 5 results with 3
            // items log "3 successfully, 2 failed".
            val successfully = convertedFavorites.count { it.item != null }
            logDebug(tag) { "Converted ${convertedFavorites.size} $type favorites - $successfully successfully, " +
                    "${convertedFavorites.size - successfully} failed." }
        }
    }

    /**
     * Triggers a new migration.
     */
    abstract fun migrate()
}
