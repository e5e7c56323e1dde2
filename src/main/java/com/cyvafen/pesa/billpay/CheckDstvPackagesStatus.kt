/*
 * Reports whether a packages response succeeded: its status must equal OK in any letter case, so
 * "ok" and "Ok" also pass.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages

internal object CheckDstvPackagesStatus : Function1<ResponseDstvPackages, Boolean> {
                override fun invoke(servicePackage: ResponseDstvPackages): Boolean {
                    return servicePackage.status.equals("OK", ignoreCase = true)
                }
            }
