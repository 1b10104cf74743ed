/*
 * Builds the numbered question grid. Each cell shows its 1-based question number, and its
 * background color comes from the code at the same index of the review-later array.
 * questionContainer sets only the cell count, so the array must be at least as long as that list,
 * or getView throws ArrayIndexOutOfBoundsException.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.ExamAllQuestionsSubjectWisePojo;
import com.selrilio.ts2020.R;

import java.util.ArrayList;

public class QuizGridAdapter extends BaseAdapter {

    ArrayList<ExamAllQuestionsSubjectWisePojo> questionContainer ;
    private LayoutInflater mInflater;
    private Context mContext;
    private String[] reviewLaterQuestions;

    public QuizGridAdapter(Context context, ArrayList<ExamAllQuestionsSubjectWisePojo> questionContainer, String[] reviewLaterData) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.questionContainer = questionContainer;
        reviewLaterQuestions = reviewLaterData;
    }

    @Override
    public int getCount() {
        return questionContainer.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call and convertView is ignored, so no cell is reused.
        // Inflating with a null parent drops the root's layout attributes.
        View view = mInflater.inflate(R.layout.quiz_gridview_numberseries, null);
        TextView block = view.findViewById(R.id.categoryText);

        block.setText(String.valueOf(position + 1));
        Log.d("QuizGrid color Value", String.valueOf(reviewLaterQuestions[position]));
        // Codes "0" to "3" pick blue, orange, green and red in turn. Any other code leaves the
        // layout's own background. A null entry throws NullPointerException at this equals call.
        if (reviewLaterQuestions[position].equals("0"))
            block.setBackgroundColor(Color.BLUE);  // Blue color
        else if (reviewLaterQuestions[position].equals("1"))
            block.setBackgroundColor(mContext.getResources().getColor(R.color.orange)); // Orange color
        else if (reviewLaterQuestions[position].equals("2"))
            block.setBackgroundColor(Color.GREEN);  // Green color
        else if (reviewLaterQuestions[position].equals("3"))
            block.setBackgroundColor(Color.RED); // Red color

        return view;
    }
}
