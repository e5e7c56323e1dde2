/*
 * Combines the money-transfer and contact-picker view contracts and adds no members.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface AddFamilyView : MoneyTransferView, ContactPickerView {}
