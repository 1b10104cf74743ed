/*
 * Fills a seven-column results table with one row per question from the exam session data.
 * getCellView picks a renderer by column index, and each renderer builds a plain TextView from
 * that row. The columns are number, status, your answer, right answer, score, your time and topper
 * time. The score and topper time columns show "0" whatever the row holds.
 */
package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilio.ts2020.Activities.ExamShowQuestionDataBaseOnExamIdListActivity;
import com.selrilio.ts2020.PojoClasses.ExamGetCurrentExamSessionPojo;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

public class ResultQuesWiseAnalysisAdapter extends TableDataAdapter<ExamGetCurrentExamSessionPojo> {

    public ResultQuesWiseAnalysisAdapter(Context context, List<ExamGetCurrentExamSessionPojo> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final ExamGetCurrentExamSessionPojo wiseQuestionAnalysisPojo = getRowData(rowIndex);
        // It stays null for any column index outside 0 to 6, since the switch has no default case.
        View renderedView = null;
        switch (columnIndex) {
            case 0: {
                // The question number comes from the row index, not from the data. Row 0 shows
                // "1", row 9 shows "10".
                renderedView = renderQuestionNo(rowIndex + 1);
                break;
            }
            case 1: {
                renderedView = renderStatus(wiseQuestionAnalysisPojo);
                break;
            }
            case 2: {
                renderedView = renderYourAns(wiseQuestionAnalysisPojo);
                break;
            }
            case 3: {
                renderedView = renderRightAns(wiseQuestionAnalysisPojo);
                break;
            }
            case 4: {
                renderedView = renderYourScore(wiseQuestionAnalysisPojo);
                break;
            }
            case 5: {
                renderedView = renderYourTime(wiseQuestionAnalysisPojo);
                break;
            }
            case 6: {
                renderedView = renderTopperTime(wiseQuestionAnalysisPojo);
                break;
            }
        }
        return renderedView;
    }

    private View renderTopperTime(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        // Each cell is a new TextView built from the adapter's context, with no padding or text
        // size set.
        final TextView topperTimeTv = new TextView(getContext());
        topperTimeTv.setText("0");

        return topperTimeTv;
    }

    private View renderYourTime(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        final TextView yourTimeTv = new TextView(getContext());
        // The duration is shown as the session data returns it, with no formatting.
        yourTimeTv.setText(resultQuesWisePojo.getTimeDuration());

        return yourTimeTv;
    }

    private View renderYourScore(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        final TextView yourScoreTv = new TextView(getContext());
        yourScoreTv.setText("0");

        return yourScoreTv;
    }

    private View renderRightAns(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        final TextView rightAnswerTv = new TextView(getContext());
        rightAnswerTv.setText(resultQuesWisePojo.getRightAns());

        return rightAnswerTv;
    }

    private View renderYourAns(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        final TextView yourAnswerTv = new TextView(getContext());
        yourAnswerTv.setText(resultQuesWisePojo.getResponse());

        return yourAnswerTv;
    }

    /**
     * Three outcomes are possible: not attempted, correct or incorrect. The first is decided
     * before any comparison with the right answer.
     */
    private View renderStatus(final ExamGetCurrentExamSessionPojo resultQuesWisePojo) {
        final TextView yourStatusTv = new TextView(getContext());
        // An empty response is not attempted; one with the right answer's letters is correct, as
        // the exam scores it. getResponse() and getRightAns() must not return null here.
        if (resultQuesWisePojo.getResponse().equals(""))
            yourStatusTv.setText("Not Attempted");
        else if (ExamShowQuestionDataBaseOnExamIdListActivity.isRightAnswer(resultQuesWisePojo.getResponse(), resultQuesWisePojo.getRightAns()))
            yourStatusTv.setText("correct");
        else
            yourStatusTv.setText("incorrect");


        return yourStatusTv;
    }

    /**
     * It receives a number that has already been shifted to start at 1.
     */
    private View renderQuestionNo(final int quesNo) {
        final TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(quesNo));

        return textView;
    }
}
