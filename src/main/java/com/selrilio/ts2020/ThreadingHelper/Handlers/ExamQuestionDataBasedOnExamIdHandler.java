/*
 * Delivers downloaded question data for one exam to one of two screens, picked by the int under
 * "TYPE" in the message Bundle. Type 0 targets the question instruction screen. On error it shows
 * a connectivity toast and restyles and disables the next button; otherwise it passes the parcel's
 * question list to the screen. Both paths dismiss that screen's progress dialog. Type 2 targets
 * the result answer-key screen, which gets the question list and a Gson-parsed status object, or
 * nulls with state 3 on error. Any other TYPE does nothing.
 */
package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selrilio.ts2020.Activities.ExamResultQuesAndAnsKeyActivity;
import com.selrilio.ts2020.Activities.ExamShowQuestionInstructionActivity;
import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.PojoClasses.ExamQuestionDataBasedOnExamIdPojo;
import com.selrilio.ts2020.PojoClasses.ParcelPojoClass.CacheQuestionDataParcel;
import com.selrilio.ts2020.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExamQuestionDataBasedOnExamIdHandler extends Handler {
    ProgressDialog progressDialog;
    Handler localShowQuestionDataBasedOnExamIdActivityInstance;
    /**
     * Each case casts this to its own concrete screen class, so the caller must pass the screen
     * that matches the TYPE it sends, or the cast throws ClassCastException.
     */
    private AppCompatActivity activity;
    Bundle localQuestionsBasedOnExamIDFromServerInstance;
    private final String TAG = "AllExamDataIDHnldr";
    private ArrayList<ExamAllQuestionsSubjectWisePojo> localQuestionDataBasedOnExamIdList;

    /**
     * Only case 0 uses this, and only its error branch, which sets the network-error background
     * and disables the button.
     */
    private Button nextActivityButton;


    public ExamQuestionDataBasedOnExamIdHandler(AppCompatActivity activity, Button nextActivityButton){
        this.activity=activity;
        localShowQuestionDataBasedOnExamIdActivityInstance = new Handler();
        this.nextActivityButton = nextActivityButton;
    }

    @Override
    public void handleMessage(Message msg) {

        localQuestionsBasedOnExamIDFromServerInstance = msg.getData();
        // Read before the switch for both cases. It is dereferenced only on the success paths, so
        // an error result may leave it out.
        CacheQuestionDataParcel cacheQuestionDataParcel =  localQuestionsBasedOnExamIDFromServerInstance.getParcelable("CacheQuestionDataParcel");
        int type = localQuestionsBasedOnExamIDFromServerInstance.getInt("TYPE");
        switch (type){
            case 0:
                ExamShowQuestionInstructionActivity instructionActivity = new WeakReference<>((ExamShowQuestionInstructionActivity) activity).get();
                // Fetched from the screen on each message instead of being stored at construction.
                progressDialog=instructionActivity.getProgressDialog();
                Log.d(TAG,"Thread for saving "+"QuestionDataBasedOnExamId"+" executed and returned message: "+localQuestionsBasedOnExamIDFromServerInstance.getString("save_all_Examination_Data_output"));


                // Both cases treat exactly the string "Error" under this key as failure; anything
                // else is success.
                if(localQuestionsBasedOnExamIDFromServerInstance.getString("save_all_Examination_Data_output").equals("Error")){
                    Log.d(TAG,"QuestionDataBasedOnExamId data could not be saved into the Cloud.");
                    Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();

                    //show instruction button if there is network error
                    nextActivityButton.setBackgroundResource(R.drawable.instruction_network_error);
                    nextActivityButton.setEnabled(false);
                    progressDialog.dismiss();
                }else{
                    Log.d(TAG,"QuestionDataBasedOnExamId data "+"Download"+" successfully into the Cloud.");
                    localQuestionDataBasedOnExamIdList = cacheQuestionDataParcel.localQuestionDataBasedOnExamIdList;
                    instructionActivity.LoadData(localQuestionDataBasedOnExamIdList);
                    progressDialog.dismiss();
                }
                break;
            case 2:
                ExamResultQuesAndAnsKeyActivity activityExamResultQuesAndAnsKeyActivity = new WeakReference<>((ExamResultQuesAndAnsKeyActivity) activity).get();
                if(localQuestionsBasedOnExamIDFromServerInstance.getString("save_all_Examination_Data_output").equals("Error")){
                    Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                    activityExamResultQuesAndAnsKeyActivity.loadData(null,null,3);
                }else{
                    localQuestionDataBasedOnExamIdList = cacheQuestionDataParcel.localQuestionDataBasedOnExamIdList;
                    // SUBJECT holds JSON text that Gson maps onto
                    // ExamQuestionDataBasedOnExamIdPojo. If the key is absent, fromJson returns
                    // null and the screen receives a null status object with state 1.
                    String questionStatusJson = localQuestionsBasedOnExamIDFromServerInstance.getString("SUBJECT");
                    Gson gson = new Gson();
                    ExamQuestionDataBasedOnExamIdPojo examQuestionDataBasedOnExamIdPojo = gson.fromJson(questionStatusJson, ExamQuestionDataBasedOnExamIdPojo.class);
                    activityExamResultQuesAndAnsKeyActivity.loadData(localQuestionDataBasedOnExamIdList,examQuestionDataBasedOnExamIdPojo,1);
                }
                break;
        }



    }
}
