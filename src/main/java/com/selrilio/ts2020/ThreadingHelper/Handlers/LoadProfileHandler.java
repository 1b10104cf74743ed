/*
 * Sends the result of a profile fetch to the profile screen that requested it, picked by the type
 * code given at construction: 100 personal details, 101 academic details, 102 security, 103
 * address, 108 address selection. On a "Success" STATUS the screen receives the raw text under
 * JSON_DATA. Otherwise a toast takes its wording from MESSAGE. After either path, the progress
 * dialog passed in is dismissed if it is still showing.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrilio.ts2020.Activities.ExamProfAcademicDetailsActivity;
import com.selrilio.ts2020.Activities.ExamProfAddressActivity;
import com.selrilio.ts2020.Activities.ExamProfPersonalDetailsActivity;
import com.selrilio.ts2020.Activities.ExamProfSecurityActivity;
import com.selrilio.ts2020.Activities.SelectAddressActivity;

import java.lang.ref.WeakReference;

public class LoadProfileHandler extends Handler {

    private final Activity activity;
    /**
     * Must match the activity's concrete class, because each branch casts to the screen for its
     * code. A mismatch throws ClassCastException, and a code not listed below skips the success
     * work.
     */
    private final int type;
    private ProgressDialog progressDialog;

    public LoadProfileHandler(Activity activity, int type, ProgressDialog progressDialog) {
        this.activity =activity;
        this.type = type;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();

        if("Success".equals(data.getString("STATUS"))) {

            // These are separate ifs, not else-ifs, but the codes differ, so at most one of them
            // runs.
            if(type==100){
                ExamProfPersonalDetailsActivity personalDetailsActivity = new WeakReference<>((ExamProfPersonalDetailsActivity) activity).get();
                String responseMessage = data.getString("JSON_DATA");
                personalDetailsActivity.loadData(responseMessage);
            }
            if(type==101){
                ExamProfAcademicDetailsActivity academicDetailsActivity = new WeakReference<>((ExamProfAcademicDetailsActivity) activity).get();
                String responseMessage = data.getString("JSON_DATA");
                academicDetailsActivity.loadData(responseMessage);

            }
            if(type==102){
                ExamProfSecurityActivity securityActivity = new WeakReference<>((ExamProfSecurityActivity) activity).get();
                String responseMessage = data.getString("JSON_DATA");
                securityActivity.loadData(responseMessage);

            }
            if(type==103){
                ExamProfAddressActivity addressActivity = new WeakReference<>((ExamProfAddressActivity) activity).get();
                String responseMessage = data.getString("JSON_DATA");
                addressActivity.loadData(responseMessage);

            }
            if(type==108){
                SelectAddressActivity selectAddressActivity = new WeakReference<>((SelectAddressActivity) activity).get();
                String responseMessage = data.getString("JSON_DATA");
                selectAddressActivity.loadData(responseMessage);

            }


        }
        else {
            // NO_RESPONSE shows "No Data found", timeout asks the user to retry, and anything
            // else, a missing MESSAGE included, is reported as a network error.
            if("NO_RESPONSE".equals(data.getString("MESSAGE"))){
                Toast.makeText(activity, "No Data found", Toast.LENGTH_SHORT).show();
            }else if("timeout".equals(data.getString("MESSAGE"))){
                Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, "Network Error: Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
        // Placed after both branches so the dialog closes whether the fetch worked or not.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
