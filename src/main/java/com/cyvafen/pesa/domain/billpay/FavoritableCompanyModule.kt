/*
 * A Jackson module that registers FavoritableCompanyDeserializer for FavoritableCompany on any
 * mapper it is added to.
 */
package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.databind.module.SimpleModule

class FavoritableCompanyModule : SimpleModule() {
    init {
        addDeserializer(
            FavoritableCompany::class.java,
            FavoritableCompanyDeserializer()
        )
    }
}
