/*
 * Lists question-paper PDFs in ListView rows that reuse the e-book row layout but show only the
 * title and Download or Open. getView reuses a ViewHolder kept in the row tag, hides the language
 * and view-info views, and checks external storage for a file named by the paper title to pick the
 * button. Button presses go to the OnButtonClickListeners given at construction: downloads get the
 * row's holder, and opens get the file that was checked.
 */
package com.selrilio.ts2020.Adapters;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.QuestionPaperPDF;
import com.selrilio.ts2020.R;

import java.io.File;
import java.util.ArrayList;

public class EbookQuestionPaperAdapter extends BaseAdapter {
    private ArrayList<QuestionPaperPDF> questionPaperList;
    private EbookQuestionPaperAdapter.OnButtonClickListeners onButtonClickListener;

    public EbookQuestionPaperAdapter(ArrayList<QuestionPaperPDF> questionPaperList, EbookQuestionPaperAdapter.OnButtonClickListeners onButtonClickListener) {
        this.questionPaperList = questionPaperList;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getCount() {
        return questionPaperList.size();
    }


    @Override
    public Object getItem(int position) {
        // This returns null and getItemId returns 0 for every position; getView reads
        // questionPaperList directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        EbookQuestionPaperAdapter.ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_list_row, parent, false);
            viewHolder = new EbookQuestionPaperAdapter.ViewHolder();
            viewHolder.thumbNail = convertView.findViewById(R.id.ivEBookThumbNail);
            viewHolder.name = convertView.findViewById(R.id.tvEBookName);
            viewHolder.language = convertView.findViewById(R.id.tvEBookLanguage);
            viewHolder.download = convertView.findViewById(R.id.btEBookDownload);
            viewHolder.open = convertView.findViewById(R.id.btEBookOpen);
            viewHolder.viewInfo = convertView.findViewById(R.id.btEBookViewInfo);
            convertView.setTag(viewHolder);
        }
        final EbookQuestionPaperAdapter.ViewHolder finalViewHolder = (EbookQuestionPaperAdapter.ViewHolder) convertView.getTag();
        // Hidden on every bind because the shared layout includes these views and this list has no
        // language or info to show for them.
        finalViewHolder.language.setVisibility(View.GONE);
        finalViewHolder.viewInfo.setVisibility(View.GONE);
        final QuestionPaperPDF questionPaper = questionPaperList.get(position);

        finalViewHolder.name.setText(questionPaper.getPaper_title());
        // Unlike the e-book list, the file is keyed by the paper title, so two papers with the
        // same title map to one file and one button state.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.selrilio.ts2020/.pdf/" + questionPaper.getPaper_title());
        finalViewHolder.open.setVisibility(file.exists() ? Button.VISIBLE : Button.GONE);
        finalViewHolder.download.setVisibility(file.exists() ? Button.GONE : Button.VISIBLE);
        // The holder is passed out so the listener can update this row's buttons after a download
        // starts or ends.
        finalViewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onDownloadButtonClick(questionPaper, finalViewHolder);
            }
        });
        finalViewHolder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onOpenButtonClick(questionPaper, file);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        public Button download;
        TextView language;
        ImageView thumbNail;
        TextView name;
        public Button open;
        public Button viewInfo;
    }

    /**
     * Has no view-info callback, matching the view-info button hidden in every row.
     */
    public interface OnButtonClickListeners {
        void onDownloadButtonClick(QuestionPaperPDF questionPaper, EbookQuestionPaperAdapter.ViewHolder finalViewHolder);

        void onOpenButtonClick(QuestionPaperPDF questionPaper, File file);
    }
}
