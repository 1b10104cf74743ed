package com.selrilio.ts2020.UtilsHelper;

import android.content.Context;
import android.util.AttributeSet;

import com.selrilio.ts2020.PojoClasses.ShowSubjectWiseTimeAnalysisDataInTablePojo;

import de.codecrafters.tableview.TableView;

/**
 * Time analysis table of ExamResultTimeAnalysisActivity, one row per subject. The activity sets
 * its columns, header and data.
 */
public class ResultTimeAnalysisCustomTableView extends TableView<ShowSubjectWiseTimeAnalysisDataInTablePojo> {

    public ResultTimeAnalysisCustomTableView(Context context) {
        super(context);
    }

    public ResultTimeAnalysisCustomTableView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
