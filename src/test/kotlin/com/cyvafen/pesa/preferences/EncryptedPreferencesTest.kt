/*
 * Checks that the app parameters are stored encrypted in the user preferences, and that a second
 * Services built on the same context reads them back. The parameters are serialised to JSON with
 * ParserProvider, encrypted with AESUtils.encrypt and passed to saveParameters. The test then
 * scans the raw preference values and reads getCachedParameters.
 */
package com.cyvafen.pesa.preferences

import android.app.Application
import android.content.Context
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.Parameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app parameters are kept encrypted in the user preferences and read back by a new Services.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptedPreferencesTest {

    @Test
    fun storedParametersAreEncryptedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        val json = ParserProvider.instance.writeValueAsString(Parameters(decimalDigits = 2, headerEnrichmentEnabled = true))

        Services(context).preferences.saveParameters(AESUtils.encrypt(json))

        val stored = context.getSharedPreferences(UserPreferences.KEY, Context.MODE_PRIVATE).all.values
        // No raw stored value may contain the field name as it appears in the serialised JSON, so
        // the JSON is not kept as plain text.
        assertFalse(stored.any { it.toString().contains("DecimalDigits") })
        // A second Services is built so the values are read back from the stored preferences and
        // not from the instance that saved them.
        val parameters = Services(context).getCachedParameters
        assertEquals(2, parameters.decimalDigits)
        assertEquals(true, parameters.headerEnrichmentEnabled)
    }
}
