/*
 * Filters a fixed dependent list by a query, case-insensitively against first name or number, and
 * passes the matches to a callback; Android runs performFiltering off the main thread and
 * publishResults on it.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.widget.Filter

import com.cyvafen.pesa.domain.api.responses.TigoStaffDependentListData

class DependentInputFilter(
        private val items: List<TigoStaffDependentListData>,
        private val publishResult: (List<TigoStaffDependentListData>) -> Unit
) : Filter() {

    override fun convertResultToString(resultValue: Any?): CharSequence? {
        return (resultValue as TigoStaffDependentListData).FirstName
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null query becomes empty, and every string contains the empty string, so every item
        // matches.
        val query = constraint ?: ""
        return items.filter {
            setOf(it.FirstName, it.Msisdn)
                    .any {
                        it!!.contains(query, true)
                    }
        }.toList()
                .let {
                    FilterResults().apply {
                        values = it
                        count = it.size
                    }
                }
    }

    /**
     * Results that are null or not a list publish nothing, which leaves the previously shown list
     * in place.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        (results?.values as? List<TigoStaffDependentListData>)?.let {
            publishResult(it)
        }
    }
}
