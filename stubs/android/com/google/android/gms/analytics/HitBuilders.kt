// Stand-in for Google Analytics' HitBuilders (not served by any registry): the builders
// GAConfigManager uses, each setter returning the concrete builder; build() gives the hit's fields.
package com.google.android.gms.analytics

class HitBuilders {

    open class HitBuilder<T : HitBuilder<T>> {
        protected val fields = HashMap<String, String>()

        @Suppress("UNCHECKED_CAST")
        fun setCustomDimension(index: Int, dimension: String?): T {
            dimension?.let { fields["&cd$index"] = it }
            return this as T
        }

        fun build(): Map<String, String> = HashMap(fields)
    }

    class EventBuilder : HitBuilder<EventBuilder>() {
        fun setCategory(category: String?): EventBuilder {
            category?.let { fields["&ec"] = it }
            return this
        }

        fun setAction(action: String?): EventBuilder {
            action?.let { fields["&ea"] = it }
            return this
        }
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>()
}
