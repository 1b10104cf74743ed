package com.selrilio.ts2020.UtilsHelper;

import android.content.Context;
import android.util.AttributeSet;

import com.selrilio.ts2020.PojoClasses.QuesWiseAnalysisPojo;

import de.codecrafters.tableview.TableView;

/**
 * Question-wise analysis table of ExamResultQuesWiseAnalysisActivity, one row per question. The
 * activity sets its columns, header and data.
 */
public class QuesWiseAnalysisTableView extends TableView<QuesWiseAnalysisPojo> {

    public QuesWiseAnalysisTableView(Context context) {
        super(context);
    }

    public QuesWiseAnalysisTableView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
