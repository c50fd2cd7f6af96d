/*
 * Digit-only text field whose length is capped by a LengthFilter built from android:maxLength (4
 * when the attribute is absent). A text watcher hands the whole text to the registered callback
 * once the text reaches exactly that length.
 */
package com.quanotra.skuser.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of a fixed number of digits (android:maxLength, 4 by default); when the last digit is
 * typed the whole input is handed to the InputCallBack.
 */
public class PswInputView extends EditText {

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private InputCallBack inputCallBack;
    private final int length;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attribute straight from the android namespace, so maxLength="6" in XML gives a
        // 6-digit cap and a 6-digit trigger; with no attribute set, both are 4.
        length = attrs == null ? 4 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        // Replaces any filters set from XML, so this one filter alone sets the cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves the text at full length, not only when a digit
                // is added. With no callback set, a finished entry is dropped.
                if (s.length() == length && inputCallBack != null) {
                    inputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    /**
     * May be set before or after typing starts; an entry finished before this call is not reported
     * again.
     */
    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }
}
