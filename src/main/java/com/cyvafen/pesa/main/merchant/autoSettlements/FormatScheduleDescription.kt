/*
 * Fills a format template given by the caller with two texts that the fragment renders from the
 * cached schedule details.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal class FormatScheduleDescription(definedDescriptionText: String,
                                         fragment: ManageScheduleFragment) : (Services) -> String {
    private val fragment: ManageScheduleFragment = fragment
    private val definedDescriptionText: String = definedDescriptionText

    override fun invoke(services: Services): String {
        // The template receives the schedule type's text as its first argument and the interval's
        // text as its second; missing details or a null field throws NullPointerException.
        return String.format(definedDescriptionText,
                             fragment.getScheduleIntervalText(services.getCachedScheduleDetails!!.scheduleType!!),
                             fragment.getDailyContent(services.getCachedScheduleDetails!!.scheduleInterval!!))
    }
}
