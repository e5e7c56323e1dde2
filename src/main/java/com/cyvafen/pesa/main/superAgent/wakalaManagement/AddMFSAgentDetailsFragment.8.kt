package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.view.View
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.getTrimmedMerchantMSISDN
import com.cyvafen.pesa.main.merchant.ENTITY_CATEGORY_TYPE
import com.cyvafen.pesa.main.merchant.ENTITY_TYPE
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import kotlinx.android.synthetic.main.fragment_add_mfs_agent_details.*

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView,
    View.OnClickListener {

    // The number is the index passed to navigateToScreen, so reordering the values changes which
    // screen opens.
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0), VERIFY_OWNER(1), BUSINESS_DETAILS(2), ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4), ASSOCIATE_QR(5), MERCHANT_QR(6)
    }

    // Addresses already entered for this entity. When it is empty, the next save must supply a
    // complete address.
    private var addressList: ArrayList<EntityAddressDetails> = ArrayList()
    // This must be assigned before onClickMerchantBusiness runs, or the first write throws
    // UninitializedPropertyAccessException.
    private lateinit var entityDetails: EntityDetails
    // Starts empty and is copied into entityDetails.appVersion as it stands at save time.
    private var appversion: String = ""

    // Validates the business, phone and address fields, fills the entity details
    // and moves on to the attachments screen.
    private fun onClickMerchantBusiness() {

        // The names are trimmed before the emptiness check, so whitespace-only input is rejected.
        if (merchantBusinessName.text.toString().trim().isNotEmpty() && merchantEntityName.text.toString().trim().isNotEmpty()) {
            if (addressList.size > 0) {
                // Both numbers are validated before any branch runs. The valid flag must be
                // non-null where it is read, or the !! throws.
                val validatePhoneNumber = PhoneNumberValidator(fromServices { it.parameters }).validate(businessPhoneNum.text.toString())
                val validateAlternativePhoneNumber = PhoneNumberValidator(fromServices { it.parameters }).validate(altBusinessPhoneNum.text.toString())
                // Set when the entered address equals an existing one on all five fields. The
                // fields are compared untrimmed, so extra spaces make an address count as new.
                var isDouple = false
                for (address: EntityAddressDetails in addressList) {
                    val index = addressList.indexOf(address)
                    if (addressList[index].region == merchantRegionListSpinnerValue.text.toString() && addressList[index].district == merchantDistrictListSpinnerValue.text.toString() && addressList[index].ward == merchantWardListSpinnerValue.text.toString() && addressList[index].tzaPostalCode == merchantPostalCode.text.toString() && addressList[index].streetNoPlotNo == street_plot_number.text.toString()) isDouple = true
                }
                // When addresses already exist and every address and phone field is left blank or
                // at its placeholder, the entity is filled and saved without validating another
                // address. This path sets entityType to MFS_AGENT and uses
                // getTrimmedMerchantMSISDN for the retailer number.
                if (merchantRegionListSpinnerValue.text.toString() == "Select Region" && merchantDistrictListSpinnerValue.text.toString() == "Select District" && merchantWardListSpinnerValue.text.toString() == "Select Ward" && merchantPostalCode.text.toString().trim().isEmpty() && street_plot_number.text.toString().trim().isEmpty() && businessPhoneNum.text.toString().trim().isEmpty() && altBusinessPhoneNum.text.toString().trim().isEmpty()) {
                    entityDetails.entityOwnerType = entityOwnershipTypeListSpinnerValue.text.toString()
                    entityDetails.entityCategory = ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                    entityDetails.entityType = ENTITY_TYPE.MFS_AGENT.type
                    entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                    // Entity and trading names are stored trimmed and uppercased on every path.
                    entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase(); entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                    entityDetails.parentEan = "1"
                    entityDetails.retailerMsisdn = fromServices<String> { it.msisdn }.getTrimmedMerchantMSISDN()
                    entityDetails.channelId = "4"
                    entityDetails.appVersion = appversion
                    entityDetails.remoteIp = fromServices<String> { it.remoteIp }
                    entityDetails.latitude = fromServices<String> { it.latitude }
                    entityDetails.longitude = fromServices<String> { it.longitude }
                    updateAddressListData()
                    navigateToScreen(SCREEN.ATTACHMENTS.number)
                } else {
                    // A spinner counts as chosen only when its text is non-empty and not the
                    // placeholder label.
                    if (merchantRegionListSpinnerValue.text.isNotEmpty() && merchantRegionListSpinnerValue.text.toString() != "Select Region") {
                        if (merchantDistrictListSpinnerValue.text.isNotEmpty() && merchantDistrictListSpinnerValue.text.toString() != "Select District") {
                            if (merchantWardListSpinnerValue.text.isNotEmpty() && merchantWardListSpinnerValue.text.toString() != "Select Ward") {
                                // Only a postal code of exactly five characters passes. An empty
                                // code fails because of the first isNotEmpty check.
                                if (merchantPostalCode.text.toString().isNotEmpty() && (merchantPostalCode.text.toString().isEmpty() || merchantPostalCode.text.length == 5)) {
                                    // The checks run in order and only the first failure is shown.
                                    // The business phone is always validated, but the alternate
                                    // phone only when something is typed in it.
                                    if (street_plot_number.text.toString().trim().isEmpty()) ShowErroDialog("Please enter a valid Street name.", "", "")
                                    else if (validatePhoneNumber.valid!!.not()) ShowErroDialog("Please enter a valid business phone number.", "", "")
                                    else if (altBusinessPhoneNum.text.toString().isNotEmpty() && (validateAlternativePhoneNumber.valid!!.not())) ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                    else if (isDouple) ShowErroDialog("Address is already added.", "", "")
                                    else {
                                        entityDetails.entityOwnerType =
                                            entityOwnershipTypeListSpinnerValue.text.toString()
                                        entityDetails.entityCategory =
                                            ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                                        // This path, where an extra address is added to a
                                        // non-empty list, sets entityType to WAKALA rather than
                                        // MFS_AGENT. It also leaves remoteIp unset.
                                        entityDetails.entityType = ENTITY_TYPE.WAKALA.type
                                        entityDetails.businessCategoryCode =
                                            businessTypeListSpinnerValue.text.toString()
                                        entityDetails.entityName =
                                            merchantEntityName.text.toString().trim()
                                                .toUpperCase()
                                        entityDetails.tradedAs =
                                            merchantBusinessName.text.toString().trim()
                                                .toUpperCase()
                                        entityDetails.parentEan = "1"
                                        entityDetails.retailerMsisdn =
                                            fromServices<String> { it.msisdn }
                                                .getTrimmedMSISDN()
                                        entityDetails.channelId = "4"
                                        entityDetails.appVersion = appversion
                                        entityDetails.latitude =
                                            fromServices<String> { it.latitude }
                                        entityDetails.longitude =
                                            fromServices<String> { it.longitude }
                                        updateAddressListData()
                                        navigateToScreen(SCREEN.ATTACHMENTS.number)
                                    }
                                } else ShowErroDialog("Please enter a valid Postal code.", "", "")
                            } else ShowErroDialog("Please select the Ward.", "", "")
                        } else ShowErroDialog("Please select the District.", "", "")
                    } else ShowErroDialog("Please select the Region.", "", "")
                }
            } else {
                // With no stored addresses, a full address is required and there is no duplicate
                // check, since there is nothing to compare against.
                val validatePhoneNumber = PhoneNumberValidator(fromServices { it.parameters }).validate(businessPhoneNum.text.toString())
                val validateAlternativePhoneNumber = PhoneNumberValidator(fromServices { it.parameters }).validate(altBusinessPhoneNum.text.toString())
                if (merchantRegionListSpinnerValue.text.isNotEmpty() && merchantRegionListSpinnerValue.text.toString() != "Select Region") {
                    if (merchantDistrictListSpinnerValue.text.isNotEmpty() && merchantDistrictListSpinnerValue.text.toString() != "Select District") {
                        if (merchantWardListSpinnerValue.text.isNotEmpty() && merchantWardListSpinnerValue.text.toString() != "Select Ward") {
                            if (merchantPostalCode.text.toString().isNotEmpty() && (merchantPostalCode.text.toString().isEmpty() || merchantPostalCode.text.length == 5)) {
                                // Same ordered checks as the non-empty-list path, without the
                                // duplicate-address step.
                                if (street_plot_number.text.toString().trim().isEmpty()) ShowErroDialog("Please enter a valid Street name.", "", "")
                                else if (validatePhoneNumber.valid!!.not()) ShowErroDialog("Please enter a valid business phone number.", "", "")
                                else if (altBusinessPhoneNum.text.toString().isNotEmpty() && (validateAlternativePhoneNumber.valid!!.not())) ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                else {
                                    entityDetails.entityOwnerType =
                                        entityOwnershipTypeListSpinnerValue.text.toString()
                                    entityDetails.entityCategory =
                                        ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                                    entityDetails.entityType = ENTITY_TYPE.MFS_AGENT.type
                                    // Only this path uppercases businessCategoryCode. The other
                                    // paths send the spinner text as shown.
                                    entityDetails.businessCategoryCode =
                                        businessTypeListSpinnerValue.text.toString().toUpperCase()
                                    entityDetails.entityName =
                                        merchantEntityName.text.toString().trim().toUpperCase()
                                    entityDetails.tradedAs =
                                        merchantBusinessName.text.toString().trim().toUpperCase()
                                    entityDetails.parentEan = "1"
                                    entityDetails.retailerMsisdn =
                                        fromServices<String> { it.msisdn }.getTrimmedMSISDN()
                                    entityDetails.channelId = "4"
                                    entityDetails.appVersion = appversion
                                    entityDetails.remoteIp = fromServices<String> { it.remoteIp }
                                    entityDetails.latitude =
                                        fromServices<String> { it.latitude }
                                    entityDetails.longitude =
                                        fromServices<String> { it.longitude }
                                    updateAddressListData()
                                    navigateToScreen(SCREEN.ATTACHMENTS.number)
                                }
                            } else ShowErroDialog("Please enter a valid Postal code.", "", "")
                        } else ShowErroDialog("Please select the Ward.", "", "")
                    } else ShowErroDialog("Please select the District.", "", "")
                } else ShowErroDialog("Please select the Region.", "", "")
            }
        } else ShowErroDialog("Please enter a valid Business name.", "", "")
    }

}
