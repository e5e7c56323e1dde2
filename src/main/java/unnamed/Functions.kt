/*
 * Provides small helpers for search, locale parsing, phone numbers, log-friendly masking and
 * compact strings. Most are String extensions. The top-level forms marked with JvmName only
 * forward to them, and give Java callers a separate name for each. The helpers share no state, so
 * they can be called in any order.
 */
package unnamed

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.UUID

/**
 * A blank phrase matches any text. Otherwise a match needs at least one phrase word to appear,
 * ignoring case, inside some word of the text. For example, "pay bill" matches "Paybills" because
 * "pay" is inside it.
 */
fun searchMatches(phrase: String, text: String): Boolean =
    phrase.isBlank() || phrase.toWords().any { word ->
        text.toWords().any { it.contains(word, ignoreCase = true) }
    }

/**
 * Trims first so that leading spaces do not produce an empty first word. A blank string still
 * splits into a single empty word.
 */
private fun String.toWords(): List<String> =
    trim().split("""\s+""".toRegex())

fun generateGuid(): String =
    UUID.randomUUID().toString()

/**
 * Splits on underscores, so "sw_TZ" gives Locale("sw", "TZ") and "sw" gives Locale("sw", ""). The
 * word "default" returns the device's current locale.
 */
fun parseLocale(localeString: String): Locale? {
    val parts = localeString.trim()
        .split("_")

    val language = parts.getOrNull(0)
    val country = if(1 <= parts.lastIndex) parts[1] else ""
    val variant = parts.getOrNull(2)

    return when{
        language == null -> null

        language == "default" -> Locale.getDefault()

        variant == null -> Locale(language, country)

        else -> Locale(language, country, variant)
    }
}

fun createIconUrl(baseUrl : String?, fileName : String?) : String? =
    if(baseUrl.isNullOrEmpty() || fileName.isNullOrEmpty())
        null
    else
        baseUrl + fileName

/**
 * Removes whitespace and the characters + ( ) -. For example, "+255 (71) 234-567" becomes
 * "25571234567".
 */
fun String.sanitizePhoneNumber() = replace("""\s""".toRegex(), "")
    .filterNot { it.isOneOf('+', '(', ')', '-')}

@JvmName("sanitizePhoneNumberOf")
fun sanitizePhoneNumber(phoneNumber: String) = phoneNumber.sanitizePhoneNumber()

/**
 * Logs an error under the given tag and returns "" when the receiver is null. Otherwise it returns
 * the string unchanged.
 */
internal fun String?.logNullAndReturnEmpty(tag: Tag, name: String) = this.run {
    if(this == null) {
        logError(tag) { "Possible implementation error! Received null $name. This should be caught on api level. Passing empty string..." }
        ""
    } else this
}

/**
 * Captures what printStackTrace would print, so the trace can be logged as one string.
 */
fun Throwable.toStackTrace(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer))
    return writer.toString()
}

// Keeps only a few characters from the middle of the token.
fun String.truncateToken() =
    "..." + drop(10).take(3) + "..."

/**
 * Keeps the characters at indices 10 to 12. A token of 10 characters or fewer gives "......".
 */
@JvmName("truncateTokenOf")
fun truncateToken(token: String) = token.truncateToken()

/**
 * Produces one asterisk per character, so the length is still visible but the digits are not. Null
 * stays null.
 */
fun String?.obfuscatePin() = this?.let { "*".repeat(length) }
@JvmName("obfuscatePinOf")
fun obfuscatePin(pin: String?) = pin.obfuscatePin()
fun ValidatableField<String>.obfuscatePin() = "{'${content.obfuscatePin()}', $validationResult}"

/**
 * Produces "[a, b (2)]" for two items, "[1 to 5 (5)]" for five items, and "[empty]" for an empty
 * collection.
 */
fun <T> Collection<T>.toAbbreviatedString() = "[" + (if(isEmpty()) "empty" else
    (if (size < 3) joinToString() else "${first()} to ${last()}") + " (${size})") + "]"

/**
 * Expects at least one character after sanitizing. A leading 0 is replaced by the code, so
 * "0712345678" with "255" becomes "255712345678". A number whose first three characters already
 * equal the code is returned unchanged. Any other number gets the code prepended.
 */
fun String.appendCountryCode(countryCode: String): String {
    var phoneNumber = sanitizePhoneNumber()
    if (phoneNumber.get(0) == '0') {
        phoneNumber = phoneNumber.replaceFirst("0", countryCode)
    } else if (phoneNumber.subSequence(0, 3) != countryCode) {
        phoneNumber = countryCode + phoneNumber
    }
    return phoneNumber
}

private fun Char.isOneOf(vararg characters: Char) =
    characters.any { char -> char == this }

/*
 * Plain forms of the extensions above, as most callers write them.
 */
@JvmName("obfuscatePinOf")
fun obfuscatePin(field: ValidatableField<String>) = field.obfuscatePin()

@JvmName("appendCountryCodeOf")
fun appendCountryCode(phoneNumber: String, countryCode: String) = phoneNumber.appendCountryCode(countryCode)
