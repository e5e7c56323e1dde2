/*
 * Private extension lambda on Services that yields getCachedBannerImage.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BannerImage

private val showBannerDialogImage: Services.() -> BannerImage = { getCachedBannerImage }
