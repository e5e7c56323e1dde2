/*
 * Renders an ErrorMessage as rows of TextViews, one for each violated rule that has a string
 * resource in messages. render clears the existing rows and then adds new ones, while addErrors on
 * its own only appends. For each rule, setError fills a message template with the field label and,
 * for bound-based rules, the formatted bound. addStringMessage then inflates a row using the
 * gravity read from XML attributes. Rules with no mapped resource are logged and skipped.
 */
package com.cyvafen.pesa.validation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.AmountIsAtLeastRule
import com.cyvafen.pesa.domain.validation.AmountIsAtMostRule
import com.cyvafen.pesa.domain.validation.AmountIsMultiplesRule
import com.cyvafen.pesa.domain.validation.BankIsSelectedRule
import com.cyvafen.pesa.domain.validation.BoundBasedRule
import com.cyvafen.pesa.domain.validation.FieldLengthMaxRule
import com.cyvafen.pesa.domain.validation.FieldLengthMinRule
import com.cyvafen.pesa.domain.validation.FieldsEqualRule
import com.cyvafen.pesa.domain.validation.InternationalPhoneNumberMatchesRule
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.MatchesEmailRegexRule
import com.cyvafen.pesa.domain.validation.NameIsAvailableRule
import com.cyvafen.pesa.domain.validation.NonEmptyStringRule
import com.cyvafen.pesa.domain.validation.NonNullOrZeroDoubleRule
import com.cyvafen.pesa.domain.validation.PhoneNumberMatchesRegexRule
import com.cyvafen.pesa.domain.validation.PhoneNumberOnlyDigitsMatchesRule
import com.cyvafen.pesa.domain.validation.PinDifferentFromDefaultRule
import com.cyvafen.pesa.domain.validation.TermsAndConditionsAreAcceptedRule
import com.cyvafen.pesa.domain.validation.TextAmountIsAtLeastRule
import com.cyvafen.pesa.domain.validation.TextAmountIsAtMostRule
import com.cyvafen.pesa.domain.validation.TextAmountIsNumericRule
import com.cyvafen.pesa.domain.validation.ValidationRule
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.fromServices

import kotlin.reflect.KClass

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
 * calls. defStyleAttr is read only in the init block and is not passed on to LinearLayout.
 */
class ErrorMessagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs), RenderingView<ErrorMessage> {
    /**
     * Assigned in the init block at the end of the class, with Gravity.LEFT when the attribute is
     * absent.
     */
    private val gravityErrorMessages: Int
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Built on first use from the cached parameters, so a view that never shows an amount bound
     * never fetches them.
     */
    private val amountFormatter: AmountFormatter by lazy {
        val parameters: Parameters = context.fromServices { getCachedParameters }
        AmountFormatter(parameters)
    }

    /**
     * Replaces rather than appends, so rows from an earlier state do not remain.
     */
    override fun render(viewState: ErrorMessage) {
        clearErrors()
        addErrors(viewState)
    }

    /**
     * Does nothing for results other than Invalid. Rules are handled in violatedRules order, and
     * each produces at most one row.
     */
    fun addErrors(viewState: ErrorMessage) =
        (viewState.validationResult as? Invalid<*>)?.violatedRules?.forEach { violatedRule ->
            if (messages.containsKey(violatedRule::class)) {
                messages[violatedRule::class]?.let {
                    setError(viewState, violatedRule, it)
                }
            } else {
                // A missing mapping is logged instead of thrown, so the remaining violations still
                // render.
                tag.method("addErrors").logError {
                    """
                        For violated rule of type '${violatedRule.type()}' no corresponding stringId was defined, meaning the error could not be displayed.
                        Incomplete implementation of ErrorMessagesView"
                        """
                }
            }
        }

    fun clearErrors() {
        removeAllViewsInLayout()
    }

    private fun setError(viewState: ErrorMessage, violatedRule: ValidationRule<*>, messageId: Int) {
        val resources = resources
        // Bound-based rules that have a bound get a two-argument template: the label, then the
        // bound. For example, an amount field with bound 1000 shows the bound through
        // AmountFormatter, while a length bound of 6 shows as "6" through toString.
        val errorText = if (violatedRule is BoundBasedRule && violatedRule.bound != null) {
            val formattedBound: String = when (viewState.fieldNameId) {
                R.string.amount -> amountFormatter.format(violatedRule.bound!!.toDouble())
                else -> violatedRule.bound.toString()
            }
            val fieldName = viewState.fieldName
                    ?: resources.getString(viewState.fieldNameId ?: 0)
            resources.getString(messageId, fieldName, formattedBound)
        } else {
            // The repeated PIN field uses fieldName rather than its resource name
            val fieldNameMessageId = if (viewState.fieldNameId == R.string.repeated_pin) null else viewState.fieldNameId
            val fieldName = fieldNameMessageId?.let {
                resources.getString(it) ?: viewState.fieldName
            } ?: viewState.fieldName

            // The label is the only format argument. A template without a placeholder simply
            // ignores it.
            resources.getString(messageId, fieldName)
        }
        addStringMessage(errorText)
    }

    fun addStringMessage(errorMessage: String) {
        // Inflated without a parent, so the root layout params in error_message are not applied
        // and addView uses this layout's defaults instead.
        val view = View.inflate(context, R.layout.error_message, null) as TextView
        view.text = errorMessage
        view.gravity = gravityErrorMessages
        addView(view)
        invalidate()
    }

    // String resource shown for each type of violated rule
    private val messages: Map<KClass<out ValidationRule<*>>, Int> = mapOf(
            FieldLengthMaxRule::class to R.string.x_cannot_have_more_than_y_characters,
            FieldLengthMinRule::class to R.string.x_needs_to_have_at_least_y_characters,
            AmountIsAtMostRule::class to R.string.x_cannot_be_higher_than_y,
            AmountIsMultiplesRule::class to R.string.multiples_of_x,
            AmountIsAtLeastRule::class to R.string.x_should_be_least_y,
            TextAmountIsAtMostRule::class to R.string.x_cannot_be_higher_than_y,
            TextAmountIsAtLeastRule::class to R.string.x_should_be_least_y,
            NonEmptyStringRule::class to R.string.cannot_be_empty,
            NonNullOrZeroDoubleRule::class to R.string.cannot_be_empty,
            FieldsEqualRule::class to R.string.repeated_does_not_match,
            MatchesEmailRegexRule::class to R.string.email_is_invalid,
            TextAmountIsNumericRule::class to R.string.cannot_be_empty,
            PhoneNumberMatchesRegexRule::class to R.string.phone_number_you_entered_is_invalid,
            PhoneNumberOnlyDigitsMatchesRule::class to R.string.phone_number_you_entered_is_invalid,
            InternationalPhoneNumberMatchesRule::class to R.string.international_phone_number_you_entered_is_invalid,
            NameIsAvailableRule::class to R.string.favorite_with_the_specified_name_already_exists,
            BankIsSelectedRule::class to R.string.please_select_a_bank,
            TermsAndConditionsAreAcceptedRule::class to R.string.please_accept_terms_and_conditions,
            PinDifferentFromDefaultRule::class to R.string.please_enter_a_correct_tigo_pesa_pin)

    /**
     * Runs after the property initializers above. It is the only place gravityErrorMessages is
     * assigned, which its val declaration requires before construction ends.
     */
    init {
        // defStyleAttr lets a theme attribute supply default values, while attributes set in the
        // XML still take precedence.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ErrorMessagesView, defStyleAttr, 0)
        gravityErrorMessages = typedArray.getInt(R.styleable.ErrorMessagesView_gravityErrorMessages, Gravity.LEFT)
    }
}
