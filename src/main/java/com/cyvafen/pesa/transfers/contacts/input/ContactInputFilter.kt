/*
 * Matches recipients against typed text for an Android Filter: performFiltering keeps those whose
 * full name or number contains the constraint, ignoring case, and publishResults hands that list
 * to the publishResult callback. A chosen suggestion converts back to text as its number.
 */
package com.cyvafen.pesa.transfers.contacts.input

import android.widget.Filter
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

class ContactInputFilter(
    private val items: List<Recipient>,
    private val publishResult: (List<Recipient>) -> (Unit)
) : Filter() {

    override fun convertResultToString(resultValue: Any): String {
        return (resultValue as Recipient).number
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null constraint becomes empty, which every name and number contains, so nothing is
        // filtered out.
        val constraintToUse = constraint ?: ""
        return items.filter {
            setOf(it.fullName, it.number).any { searchCriteria ->
                searchCriteria.contains(constraintToUse, ignoreCase = true)
            }
        }
            .toList()
            .let { filteredItems ->
                FilterResults().apply {
                    values = filteredItems
                    count = filteredItems.size
                }
            }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        (results?.values as? List<Recipient>)?.let { resultList ->
            publishResult(resultList)
        }
    }
}
