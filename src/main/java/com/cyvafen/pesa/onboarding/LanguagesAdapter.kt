/*
 * Shows the languages received as locales in a RecyclerView, one button per language. At
 * construction, locales with no entry in SupportedLanguages are logged and dropped, and the rest
 * are mapped to their SelectableLanguage. Each row is inflated from a layout and, when its root is
 * a Button, bound with flag, name and a click that hands the locale to onSelected.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.settings.SupportedLanguages
import java.util.Locale

class LanguagesAdapter(private val context: Context, locales: List<Locale>, private val onSelected: (Locale) -> Unit) :
    RecyclerView.Adapter<LanguagesAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Subtraction drops every occurrence of an unrecognized locale, so each remaining one has a
     * match; single still throws if two supported entries share a locale.
     */
    private val languages: List<SelectableLanguage> = (locales - logUnrecognized(locales)).map { locale ->
        SupportedLanguages.SUPPORTED_LANGUAGES.single { selectableLanguage -> selectableLanguage.locale == locale }
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        LayoutInflater.from(context).inflate(R.layout.selectable_language_item, parent, false).run { Holder(this) }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        with(holder.itemView) {
            // Rows whose root view is not a Button are left unbound.
            if (this is Button) render(this, languages[position])
        }
    }

    private fun render(button: Button, language: SelectableLanguage) {
        button.apply {
            val languageFlagDrawable = ContextCompat.getDrawable(context, language.flag)
            text = context.getString(language.name)
            // Clearing the transformation shows the name as written rather than altered by the
            // button style, for example to capitals.
            transformationMethod = null
            setCompoundDrawablesWithIntrinsicBounds(languageFlagDrawable, null, null, null)
            setOnClickListener { onSelected(language.locale) }
        }
    }

    private fun logUnrecognized(locales: List<Locale>): List<Locale> {
        val methodTag = Tag(Layer.UNSPECIFIED, this).method("logUnrecognized")
        val unrecognized = locales.filter { locale ->
            SupportedLanguages.SUPPORTED_LANGUAGES.none { language -> language.locale == locale }
        }

        // An empty input yields an empty list here, so nothing is logged.
        unrecognized.ifEmpty { null }?.apply {
            // Equality means every received locale is unsupported and the list ends up empty,
            // hence an error rather than a warning.
            if (locales == unrecognized) logError(methodTag) {
                "Languages '$this' have been received from the API, and none of them is supported on the UI level. " +
                    "SelectableLanguage selection can't be presented, effectively disabling the app. Review the implementation!"
            } else logWarning(methodTag) {
                "Languages '$this' have been received from the API, but they have no support on the UI level and can't be presented " +
                    "as options to the user. Review the implementation!"
            }
        }

        return unrecognized
    }

}
