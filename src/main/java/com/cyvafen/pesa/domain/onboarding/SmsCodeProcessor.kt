/*
 * Turns each incoming SMS from an SmsCodeRetriever into an extracted verification code and drops
 * messages that yield nothing. processSMS picks a reference template from Parameters based on the
 * stored event type and language. It checks that the SMS starts like the template up to the
 * template's [SMSCODE] placeholder. It then cuts the code from that offset to the next space. Both
 * public streams apply the same map, filter and logging to the retriever's output.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.RegisterSms
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import io.reactivex.Observable

class SmsCodeProcessor(private val parameters: Parameters, private val userPreferences: UserPreferences, private val smsCodeRetriever: SmsCodeRetriever) {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * An empty string marks an unrecognised message, so the filter passes only extracted codes.
     */
    fun getSmsCodes(): Observable<String> = smsCodeRetriever
        .retrievedSmsCodes()
        .map { processSMS(it) }
        .filter { it.length > 0 }
        .doOnNext { logDebug(tag.method("getSmsCodes")) { "Received $it from sms!" } }


/**
 * Same pipeline as getSmsCodes, including its log label.
 */
fun getOTPSmsCodes(): Observable<String> = smsCodeRetriever
        .retrievedSmsCodes()
        .map { processSMS(it) }
        .filter { it.length > 0 }
        .doOnNext { logDebug(tag.method("getSmsCodes")) { "Received $it from sms!" } }

    /**
     * Returns empty whenever the stored retrievecallFromNewCSD flag is set, the template is
     * missing, or the prefix does not match; the public streams filter those empty results out.
     */
    private fun processSMS(sms: String): String {
        var startOfCode : Int
        userPreferences.retrievecallFromNewCSD()
        if(userPreferences.retrievecallFromNewCSD()){
            return ""
        }
        val selectedLang = userPreferences.retrieveLanguage().language
        // A null or "en" language maps to "en_TZ"; any other code is used unchanged for the
        // lookups below.
        val language = if(selectedLang == "en" || selectedLang == null)
            "en_TZ"
        else
            userPreferences.retrieveLanguage().language

        // Dots become spaces, so a code that ends a sentence stops before the period; only the
        // app_launch branch reads this copy.
        val smsLogic:String = sms.replace(".", " ",false)

        logError(tag.method("processSMS")) { "${userPreferences.retrieveLanguage()}" }
        // app_launch reads the OTPMsgConfig templates (English for en_TZ, Swahili for any other
        // language); other event types look up registerSms by exact language code.
        if(userPreferences.retrieveEventType().equals("app_launch")){
            if(language.equals("en_TZ")){
                // English
                val smsText = parameters.OTPMsgConfig!!.message_english
                if (smsText!=null) {
                    startOfCode = smsText.indexOf("[SMSCODE]")
                    if (isBeginningOfSmsSameAsReference( smsLogic, startOfCode, smsText)) {
                        val endOfCode: Int = getPositionOfNextSpace( smsLogic,startOfCode)
                        // Example: the template "Code [SMSCODE] ok" gives startOfCode 5; the SMS
                        // "Code 1234 ok" matches on "Code", the next space is at 9, and the result
                        // is "1234".
                        return smsLogic.substring(startOfCode, endOfCode)
                    }
                }
                logError(tag.method("processSMS")) { "Unable to process sms code! Passing empty string.." }
            } else {
                // Swahili
                val smsText = parameters.OTPMsgConfig!!.message_swahili
                if (smsText!=null) {
                    startOfCode = smsText.indexOf("[SMSCODE]")
                    if (isBeginningOfSmsSameAsReference( smsLogic, startOfCode, smsText)) {
                        val endOfCode: Int = getPositionOfNextSpace( smsLogic,startOfCode)
                        return smsLogic.substring(startOfCode, endOfCode)
                    }
                }
                logError(tag.method("processSMS")) { "Unable to process sms code! Passing empty string.." }
            }
        } else {
            val smsInformation: RegisterSms? = parameters.registerSms?.find { it.language == language }
            if (smsInformation != null) {
                val smsText = smsInformation.message
                if (smsText != null) {
                    startOfCode = smsText.indexOf("[SMSCODE]")
                    // Uses the unmodified sms, so a trailing period stays attached to the code.
                    if (isBeginningOfSmsSameAsReference( sms, startOfCode, smsText)) {
                        val endOfCode: Int = getPositionOfNextSpace( sms,startOfCode)
                        return sms.substring(startOfCode, endOfCode)
                    }
                }
            }
            logError(tag.method("processSMS")) { "Unable to process sms code! Passing empty string.." }
        }
        return ""
    }

    /**
     * Keeps only the ASCII digits '0' to '9' in their original order, since '/' and ':' are their
     * neighbours; empty input gives an empty string.
     */
    fun stripNonDigits( input: CharSequence): String {
        val sb = StringBuilder(input.length)
        for (element in input) {
            if (element > '/' && element < ':') {
                sb.append(element)
            }
        }
        return sb.toString()
    }

    /**
     * If no space follows, the code runs to the end of the SMS.
     */
    private fun getPositionOfNextSpace(sms: String, startOfCode: Int): Int =
        sms.indexOf(" ", startOfCode).let { if (it < 0) sms.length else it }

    /**
     * Compares only the first startOfCode - 1 characters, leaving out the separator just before
     * the placeholder. A placeholder at index 0 or 1 compares empty prefixes, so it always
     * matches. A template without a placeholder gives -1 and fails.
     */
    private fun isBeginningOfSmsSameAsReference(sms: String, startOfCode: Int, smsReference: String) =
        startOfCode >= 0 && sms.length >= startOfCode &&
                sms.substring(0, (startOfCode - 1).coerceAtLeast(0)) == smsReference.substring(0, (startOfCode - 1).coerceAtLeast(0))

}
