package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages

/**
 * Compares the response status with "OK", ignoring case.
 */
internal object CheckDstvPackagesStatus : Function1<ResponseDstvPackages, Unit> {
                override fun invoke(servicePackage: ResponseDstvPackages) {
                    servicePackage.status.equals("OK", ignoreCase = true)
                }
            }
