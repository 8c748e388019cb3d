/*
 * Shows length feedback for a story field. On every text change it rebuilds one reusable spannable
 * message and sets it as the TextInputLayout's error. Below the minimum length it states the
 * minimum, above the maximum it states the maximum, and within range it passes an empty message.
 */
package com.bralazo.app.ui.photo;

import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

public class StoryErrorWatcher implements TextWatcher {
    private final TextInputLayout mTextInputLayout;
    private final ForegroundColorSpan mNormalTextAppearance;
    private final AlignmentSpan mAlignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
    private final SpannableStringBuilder mErrorText = new SpannableStringBuilder();

    private int mMinLen;
    private int mMaxLen;

    /**
     * updateErrorText runs right away and reads the layout's EditText, so the layout must already
     * contain its EditText when this is constructed.
     */
    public StoryErrorWatcher(TextInputLayout textInputLayout, int minLength, int maxLength) {
        mTextInputLayout = textInputLayout;
        mNormalTextAppearance = new ForegroundColorSpan(Color.GRAY);
        mMinLen = minLength;
        mMaxLen = maxLength;
        updateErrorText();
    }

    void updateErrorText() {
        // The same builder instance is handed to setError every time, so its text and spans are
        // cleared first to keep earlier messages from stacking up.
        mErrorText.clear();
        mErrorText.clearSpans();
        int range = 0;
        int currentLen = 0;

        currentLen = mTextInputLayout.getEditText().length();

        // Example: with min 10 and a length of 4, the text becomes "Minimum story length is 10"
        // (26 characters), and the opposite-alignment span covers 0 to 26. A length exactly equal
        // to min or max produces no message.
        if (currentLen < mMinLen) {
            mErrorText.append("Minimum story length is ");
            mErrorText.append(String.valueOf(mMinLen));
            range = mErrorText.length();
            mErrorText.setSpan(mAlignmentSpan, 0, range, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (currentLen > mMaxLen) {
            mErrorText.append("Maximum story length is ");
            mErrorText.append(String.valueOf(mMaxLen));
            range = mErrorText.length();
            mErrorText.setSpan(mAlignmentSpan, 0, range, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTextInputLayout.setError(mErrorText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateErrorText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No implementation
    }
}
