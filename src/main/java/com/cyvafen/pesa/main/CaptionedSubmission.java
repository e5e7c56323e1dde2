/*
 * A vertical layout that inflates a caption and an EditText from captioned_submission and acts as
 * a validatable form field. The three-argument constructor reads the caption, hint, inputType and
 * maxLength XML attributes once, and the public setters change the same views afterwards. Text,
 * error border and enabled state all go to the inner EditText, while render hands over to the
 * interface's default body.
 */
package com.cyvafen.pesa.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvafen.pesa.R;
import com.cyvafen.pesa.domain.validation.ValidatableField;
import com.cyvafen.pesa.domain.validation.ValidationResult;
import com.cyvafen.pesa.validation.ErrorMessagesView;

/**
 * A captioned text input (layout captioned_submission: caption above the EditText "input").
 * Invalid content turns the input's border to the error border.
 */
public class CaptionedSubmission extends LinearLayout implements ValidatableFieldSubmission {

    private final TextView caption;
    private final EditText input;
    /**
     * Integer.MAX_VALUE means no limit; the field keeps it until setMaxLength runs, and only then
     * is a length filter put on the input.
     */
    private int maxLength = Integer.MAX_VALUE;

    public CaptionedSubmission(Context context) {
        this(context, null);
    }

    public CaptionedSubmission(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionedSubmission(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed up to LinearLayout; it is used only when reading this view's
        // own styled attributes below.
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout must be inflated before the two findViewById calls, or they find no caption
        // or input.
        inflate(context, R.layout.captioned_submission, this);
        caption = findViewById(R.id.caption);
        input = findViewById(R.id.input);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CaptionedSubmission, defStyleAttr, 0);
        try {
            setCaption(a.getString(R.styleable.CaptionedSubmission_caption));
            input.setHint(a.getString(R.styleable.CaptionedSubmission_android_hint));
            // A missing inputType attribute keeps whatever input type the inflated EditText
            // already has.
            input.setInputType(a.getInt(R.styleable.CaptionedSubmission_android_inputType, input.getInputType()));
            // -1 marks a missing attribute, so an explicit maxLength of 0 is still applied and
            // then blocks all typing.
            int length = a.getInt(R.styleable.CaptionedSubmission_android_maxLength, -1);
            if (length >= 0) setMaxLength(length);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    public String getText() {
        return input.getText().toString();
    }

    @Override
    public void setText(CharSequence text) {
        input.setText(text);
    }

    @Override
    public void setError(ValidationResult validationResult) {
        ValidatableFieldSubmissionKt.setBackgroundError(input, validationResult);
    }

    @Override
    public void render(ValidatableField<?> field, ErrorMessagesView errorMessages, Integer name, boolean overwritePrevious) {
        // Java cannot call a Kotlin interface's default body directly, so the call goes through
        // the DefaultImpls class with this view passed as the receiver.
        ValidatableFieldSubmission.DefaultImpls.render(this, field, errorMessages, name, overwritePrevious);
    }

    public CharSequence getCaption() {
        return caption.getText();
    }

    /**
     * An empty caption hides the caption line.
     */
    public void setCaption(CharSequence text) {
        caption.setText(text);
        // Null counts as empty too, so a missing caption attribute, which gives null, hides the
        // caption.
        caption.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // The array holds only the length filter, so any filter set on the input before is
        // replaced.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A LinearLayout does not pass its enabled state to its children, so the input is switched
        // as well; without it the EditText would stay editable.
        super.setEnabled(enabled);
        input.setEnabled(enabled);
    }
}
