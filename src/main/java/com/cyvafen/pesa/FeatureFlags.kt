package com.cyvafen.pesa

import com.cyvafen.pesa.preferences.UserPreferences

/**
 * Switches read by the shared view helpers. The 2-in-1 and linked-services flows have no screens
 * in this version, so their switches stay off.
 */
class FeatureFlags(private val preferences: UserPreferences) {
    /**
     * The same rule as HideThumbnailInTaskSwitcher: hidden unless screenshots are enabled.
     */
    val hideMoneyInTaskSwitcher: Boolean get() = !preferences.retrieveIsEnableScreenShots()

    val enableFullName: Boolean get() = preferences.retrieveFullName().isNotEmpty()

    val applyVisionFor2in1 = false
    val enabledMigrationAndChangeSIMForCustomers = false
    val enabledMigrationAndChangeSIMForAgents = false
    val enabledLinkedServices = false
}

/**
 * Entry points of the linked-services flows; reached only when their FeatureFlags switches are on.
 */
class LinkedServicesNavigator {
    fun changeSimDeviceBackground() = Unit
    fun migrate2GCardsEnableDelinkToAgentFlow() = Unit
    fun enableDelinkingForAgents() = Unit
}
