/*
 * Partial state replacing the shown activity log items, clearing any prompt.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.responses.ActivityLogItem

data class DisplayActivityLogItems(val list: List<ActivityLogItem>) : PartialState()
