package com.selrilio.ts2020.UtilsHelper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Blocking "Please wait..." dialog shown while a request runs; the caller shows and dismisses it.
 */
public class ExamInProgressDialog extends ProgressDialog {

    public ExamInProgressDialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setIndeterminate(true);
        setCancelable(false);
    }
}
