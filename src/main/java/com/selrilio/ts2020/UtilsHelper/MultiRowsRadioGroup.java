package com.selrilio.ts2020.UtilsHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose buttons sit inside rows, so hiding a row hides its button: it checks one nested
 * button at a time and reports it to the group's OnCheckedChangeListener.
 */
public class MultiRowsRadioGroup extends RadioGroup {

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listenToButtons(this);
    }

    private void listenToButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // check() unticks the button checked before and calls the group's listener.
                        if (isChecked) {
                            check(button.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                listenToButtons((ViewGroup) child);
            }
        }
    }
}
