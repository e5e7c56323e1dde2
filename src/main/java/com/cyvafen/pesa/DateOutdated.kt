package com.cyvafen.pesa

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * True when [date] (the company's salary advance window, dd-MM-yyyy as the requests send dates)
 * lies before today; text that does not parse counts as not outdated.
 */
fun checkForDateOutdated(date: String): Boolean = try {
    SimpleDateFormat("dd-MM-yyyy").let { f -> f.parse(date)?.before(f.parse(f.format(Date()))) ?: false }
} catch (e: ParseException) {
    false
}
