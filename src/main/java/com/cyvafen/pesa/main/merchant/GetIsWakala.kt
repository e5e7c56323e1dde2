/*
 * Lambda that returns the getIsWakala value of the given Services, read on each call.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val GetIsWakala = { services: Services ->
    services.getIsWakala
}
