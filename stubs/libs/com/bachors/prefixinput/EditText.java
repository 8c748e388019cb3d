// Replaces PrefixInput's EditText: an edit field that keeps a fixed prefix in front of the text.
// The prefix is part of getText(); edits that would break it are refused, text set without it gets
// it put in front, and the cursor stays after it.
package com.bachors.prefixinput;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

public class EditText extends AppCompatEditText {
    private String prefix;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) -> {
            if (dstart >= prefix.length()) {
                return null;
            }
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return result.startsWith(prefix) ? null : dest.subSequence(dstart, dend);
        };
        setText(getText());
        setFilters(filters);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (prefix != null && !text.toString().startsWith(prefix)) {
            text = prefix + text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int min = prefix == null ? 0 : Math.min(prefix.length(), length());
        if (selStart < min || selEnd < min) {
            setSelection(Math.max(selStart, min), Math.max(selEnd, min));
        }
    }
}
