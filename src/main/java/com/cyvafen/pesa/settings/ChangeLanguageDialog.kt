/*
 * Lists the given locales as radio buttons and reports the chosen one to a callback on confirm,
 * then closes. The selection starts at the first locale and moves to the current language if that
 * is in the list. Later checks map the checked button's position in the group back to a list
 * index, so the group's children must stay in list order.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import java.util.Locale

class ChangeLanguageDialog(context: Context, private val languageList: List<Locale>,
                           private val currentLanguage: Locale?, private val onLanguageSelected: (Locale) -> Unit)
    : Dialog(context, R.layout.change_language_dialog, R.string.select_language) {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * Null until onCreate runs, and stays null when the list is empty.
     */
    private var selectedLanguage: Locale? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        languageList.forEachIndexed { index, locale ->
            val radioButton = createRadioButton(SupportedLanguages.getDisplayNameFor(locale))

            findViewById<RadioGroup>(R.id.radio).addView(radioButton)

            // The current-language branch runs after this one, so selectedLanguage ends on the
            // current language when present; e.g. list [en, fr] with current fr ends with fr.
            if (index == 0) {
                radioButton.isChecked = true
                selectedLanguage = languageList.getOrNull(0)
            }

            if (locale == currentLanguage) {
                radioButton.isChecked = true
                selectedLanguage = locale
            }
        }

        // Attached after the initial checks, so those checks do not reach this listener.
        findViewById<RadioGroup>(R.id.radio).setOnCheckedChangeListener { radioGroup, id ->
            logDebug(tag.method("setOnCheckedChangeListener")) { "Checked new language " + radioGroup.indexOfChild(findViewById(id)) }
            selectedLanguage = languageList[radioGroup.indexOfChild(findViewById(id))]
        }
    }

    override fun onConfirmClicked() {
        // Null only when the list was empty; the dialog is dismissed either way.
        if (selectedLanguage != null) {
            onLanguageSelected(selectedLanguage!!)
        } else {
            logError(tag.method("onConfirmSelected")) { "Confirm button shouldn't be enabled when no language is selected - implementation error" }
        }
        dismiss()
    }

    /**
     * The parameter is a string resource id used as the button text, not a view id.
     */
    private fun createRadioButton(id: Int): RadioButton {
        val radioButton = View.inflate(context, R.layout.language_item, null) as RadioButton
        radioButton.setText(id)
        return radioButton
    }

}
