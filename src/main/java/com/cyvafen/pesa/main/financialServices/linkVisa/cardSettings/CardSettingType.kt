/*
 * Lists card setting kinds: general settings, unlinking, and enabling or disabling.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

enum class CardSettingType{
    SETTINGS,
    SETTING_UNLINK,
    SETTING_ENABLE_DISABLE
}
