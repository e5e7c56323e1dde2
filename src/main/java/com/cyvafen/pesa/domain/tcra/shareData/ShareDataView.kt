/*
 * Joins the money-transfer and contact-picker view contracts for the share-data screen and adds no
 * members.
 */
package com.cyvafen.pesa.domain.tcra.shareData

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface ShareDataView : MoneyTransferView, ContactPickerView
