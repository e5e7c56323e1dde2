package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.firebase.Analytics
import com.cyvafen.pesa.main.MainActivity

/**
 * The members the government payment screen (EGovernmentManualPayment) reads through fromServices,
 * written from its calls: the asset type of a traffic or water bill by what was typed comes from
 * the parameters' GovtBillAsseType; the screen events go to analytics, which keeps none in this host.
 */

// Traffic: a number is a control number, text a car registration; water: a number is a control number.
fun Services.assesTypeForNumericControl() = getCachedParameters.govtBillAsseType?.trafficPoliceControlNumber
fun Services.assesTypeForTextControl() = getCachedParameters.govtBillAsseType?.trafficPoliceRegNumber
fun Services.assesTypeForNumericCategory() = getCachedParameters.govtBillAsseType?.waterBillControlNumber

fun Analytics.trackGovernmentPaymentScreen() = Unit
fun Analytics.trackTanzaniaPaymentServiceSelected() = Unit
fun Analytics.trackZanzibarPaymentServiceSelected() = Unit
fun Analytics.trackGovernmentPaymentPinSubmitted(service: String, time: String) = Unit
fun Analytics.trackGovernmentPaymentConfirmed(service: String, time: String) = Unit

// Switches of another version that nothing sets: off.
fun Services.isNotIdentified() = false
val Services.isFromQRCode get() = false
val Services.isFromRecentTransactions get() = false
val Services.isFromSearch get() = false
val Services.favouriteState get() = false
val Services.isFavouriteItemSavedOrRemoved get() = false
val Services.showNoUpdateWhenInSave get() = false
val Services.showNoUpdateWhenInEdit get() = false
val Services.showNoUpdateFavouriteOnDelete get() = false
val Services.mainActivityFavouritesFlag get() = getCachedIsFavourite
// A paid bill: the favourites list syncs again.
fun Services.warmup() = syncProfileForLastOperation

fun MainActivity.resetMenu() = normalFlow()
