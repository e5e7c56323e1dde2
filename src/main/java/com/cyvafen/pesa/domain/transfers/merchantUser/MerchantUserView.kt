/*
 * Merchant screen contract joining the money transfer view with contact picking.
 */
package com.cyvafen.pesa.domain.transfers.merchantUser

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface MerchantUserView : MoneyTransferView, ContactPickerView
