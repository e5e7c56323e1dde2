/*
 * Builds an authentication request from the phone number, an optional PIN and stored preferences,
 * then calls the API. For each response that carries a session token, it writes the token into
 * preferences before notifying the caller. The user counts as a merchant when the merchant flag is
 * set and the user is not from self care. That flag is read twice: once to choose the GUID and the
 * isMerchant parameter, and once to choose which extra token slot to fill. Both reads must give
 * the same answer.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

import java.util.Locale

import unnamed.appendCountryCode
import unnamed.sanitizePhoneNumber

class AuthenticateInteractor(
    private val api: TigoApi,
    private val preferences: UserPreferences) {
    /**
     * Base logging tag; each method derives its own tag with tag.method, as authenticate does by
     * shadowing this name.
     */
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * The logging and the token saving in this chain run only once the returned Observable is
     * subscribed and a response arrives. Both callbacks default to no-ops.
     */
    fun authenticate(
        msisdn: String,
        pin: String? = null,
        onTokenRetrieved: (String) -> Unit = {},
        onTokenMissing: (String?) -> Unit = {}): Observable<AuthenticationResponse> {
        val tag = tag.method("authenticate")
        logDebug(tag, {
            "Initiating an authentication attempt (MSISDN: '$msisdn', " +
            (if (pin == null) "no PIN submitted" else "PIN: **** [not logged]") +
            ")"
        })

        return api.authenticate(
            parameters = authenticateParameters(msisdn, pin))
        .doOnSubscribe {
            logDebug(tag, { "Connecting to the API authentication endpoint trying to obtain " +
                "new session token..." })
        }
        .doOnNext { response ->
            logDebug(tag, { "Retrieved session token" })

            val token = response.sessionToken
            // A null or empty token goes to onTokenMissing as it is, for example null or "", and
            // nothing is saved.
            if (token.isNullOrEmpty()) {
                onTokenMissing(token)
            } else {
                // The general token slot is written for both kinds of user; the branch then fills
                // either the merchant slot or the subscriber slot.
                saveToken(token)
                if (preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()) {
                    saveMerchantToken(token)
                    saveToken(token)
                } else {
                    saveSubscriberToken(token)
                    // Only the subscriber path stores the MSISDN, passed through appendCountryCode
                    // with "255".
                    preferences.saveSubscriberMsisdn(appendCountryCode(msisdn, "255"))
                    saveToken(token)
                }
                onTokenRetrieved(token)
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException on null, but authenticate only gets here with a
     * non-empty token.
     */
    private fun saveToken(token: String?): Unit =
        preferences.saveToken(checkNotNull(token) {
            "Implementation error - at this point session token cannot be null. Exception should be returned earlier!"
        })

    private fun saveSubscriberToken(token: String?): Unit =
        preferences.saveSubscriberToken(checkNotNull(token) {
            "Implementation error - at this point session token cannot be null. Exception should be returned earlier!"
        })

    private fun saveMerchantToken(token: String?): Unit =
        preferences.saveMerchantSessionToken(checkNotNull(token) {
            "Implementation error - at this point session token cannot be null. Exception should be returned earlier!"
        })

    /**
     * A merchant request uses the merchant GUID. Any other case, including a merchant from self
     * care, uses the temporary GUID and sends isMerchant as null.
     */
    private fun authenticateParameters(msisdn: String, pin: String? = null): AuthenticateRequestParameters =
        if (preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()) {
            logError(tag.method("testAuthenticateMerchant"), {
                "AuthenticateParameters - " + "${preferences.retrieveIsMerchant()}"
            })
            logError(tag.method("testAuthenticateMerchant"), {
                "AuthenticateParameters - " + "${preferences.retrieveIsFromSelfCare()}"
            })
            AuthenticateRequestParameters(
                guid = preferences.retrieveMerchantGuid(),
                msisdn = sanitizePhoneNumber(msisdn),
                pin = pin,
                languageKey = getLanguage,
                isMerchant = if (preferences.retrieveIsMerchant()) preferences.retrieveIsMerchant().toString() else null
            )
        } else {
            logError(tag.method("testAuthenticateSubscriber"), {
                "AuthenticateParameters - " + "${preferences.retrieveIsMerchant()}"
            })
            logError(tag.method("testAuthenticateSubscriber"), {
                "AuthenticateParameters - " + "${preferences.retrieveIsFromSelfCare()}"
            })
            AuthenticateRequestParameters(
                guid = preferences.retrieveTempGuid(),
                msisdn = sanitizePhoneNumber(msisdn),
                pin = pin,
                languageKey = getLanguage,
                isMerchant = null)
        }

    private val getLanguage: String
        get() {
            val language = preferences.retrieveLanguage()
                ?: Locale.getDefault().also {
                    logError(tag.method("getLanguage"), {
                        "Language was not saved in preferences - falling back to default language " +
                            "($it), but this suggests some implementation error!"
                    })
                }

            // When retrieveLanguage returns null, the default Locale is used instead and an error
            // is logged. The key is the toString of that value, for example "en_US" for an English
            // (US) default.
            return language.toString()
        }
}
