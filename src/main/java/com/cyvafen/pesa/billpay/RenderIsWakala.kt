/*
 * Returns the nullable getIsWakala flag that Services holds.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val RenderIsWakala: (Services) -> Boolean? =
    { services ->
        services.getIsWakala
    }
