/*
 * Converts month-year text between the numeric "MM/y" input form and the "MMM yyyy" display form,
 * and compares such months with the current month or with each other. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared. The checks return false on ParseException,
 * but a null input throws at the !! instead.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class SalaryAdvanceFunction {
    val parseDatePattern = "MM/y"
    val displayDatePattern = "MMM yyyy"

    /**
     * Throws ParseException when the text does not start with a month and a year, rather than
     * returning null.
     */
    fun parseDate(dateText: String): Date? {
        val dateFormat = SimpleDateFormat(parseDatePattern)
        return dateFormat.parse(dateText)
    }

    fun formatDate(date: Date): String {
        val dateFormat = SimpleDateFormat(displayDatePattern)
        return dateFormat.format(date)
    }


    /**
     * Null, empty and unparseable text all give "-". Lenient parsing turns month 13 into January
     * of the next year.
     */
    fun formatDate(dateText: String?): String {
        return if (!dateText.isNullOrEmpty()) {
            //formatting date
            try {
                val dateFormat = SimpleDateFormat(parseDatePattern)
                val date = dateFormat.parse(dateText)
                val displayFormat = SimpleDateFormat(displayDatePattern)
                displayFormat.format(date!!)
            } catch (e: ParseException) {
                "-"
            }
        } else {
            "-"
        }
    }


    /**
     * True only when the entered text names the current month and year, compared as strings in the
     * given pattern.
     */
    fun getFormatDate(enteredDate: String?, dateFormat: String = "MM/yyyy"): Boolean {
        return try {
            val format = SimpleDateFormat(dateFormat)

            val date = format.parse(enteredDate!!)
            val currentDate = format.format(Date())
            val enteredFormattedDate = format.format(date!!)

            enteredFormattedDate.equals(currentDate)
        } catch (e: ParseException) {
            false
        }
    }

    /* check if it is past dates*/
    fun isDatePast(enteredDate: String?, dateFormats: String?): Boolean {
        val format = SimpleDateFormat("MM/y")

        return try {
            val date = format.parse(enteredDate!!)

            // The parsed date is the first instant of its month, so the current month also counts
            // as past.
            date!!.before(Date())
        } catch (e: ParseException) {
            false
        }
    }

    /**
     * Checks if the date falls in the current month.
     */

    fun isCurrentDate(enteredDate: String?, dateFormats: String?): Boolean {
        val format = SimpleDateFormat("MM/y")
        return try {
            val date = format.parse(enteredDate!!)

            // Formatting both sides with the same pattern drops day and time, so any moment in
            // this month matches.
            val currentDate = format.format(Date())


            val enteredFormattedDate = format.format(date!!)

            enteredFormattedDate.equals(currentDate)
        } catch (e: ParseException) {
            false
        }
    }

    /**
     * Checks if the start date is after the end date.
     */

    fun isFutureDate(end_date: String?, start_date: String?): Boolean {
        val format = SimpleDateFormat("MM/y")
        return try {
            val parsedEndDate = format.parse(end_date!!)
            val parsedStartDateDate = format.parse(start_date!!)

            // True when the start month lies strictly after the end month. Equal months give
            // false.
            val isFutureDate = parsedStartDateDate!!.after(parsedEndDate)
            isFutureDate
        } catch (e: ParseException) {
            false
        }
    }


}
