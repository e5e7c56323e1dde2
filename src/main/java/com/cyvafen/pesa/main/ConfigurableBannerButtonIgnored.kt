/*
 * Receives a banner button and ignores it, so pressing that button has no effect.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.responses.BannerButton

object ConfigurableBannerButtonIgnored: (BannerButton) -> Unit {
    override operator fun invoke(button: BannerButton) {
    }
}
