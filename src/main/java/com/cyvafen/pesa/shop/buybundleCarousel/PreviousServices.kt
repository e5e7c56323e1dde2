package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

/** The services the user came through ("shop" from the carousel), kept for the process. */
internal fun MainActivity.getPreviousServices(): List<String> = fromServices { previousServices }

/** Records a service; null clears the record. */
internal fun MainActivity.setPreviousServices(service: String?) {
    fromServices { if (service == null) previousServices.clear() else previousServices.add(service) }
}
