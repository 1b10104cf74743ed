package com.selrilio.ts2020.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrilio.ts2020.PojoClasses.QuizChapter;
import com.selrilio.ts2020.PojoClasses.QuizSubject;
import com.selrilio.ts2020.PojoClasses.QuizSubjectChapterCombined;
import com.selrilio.ts2020.R;

/**
 * Lists the chapters of one subject. Checking a chapter records its id in the shared
 * QuizChapter.chapterIds and the subject id in QuizSubject.subjectIds, and tints the subject
 * heading view passed in.
 */
public class QuizChapterRecyclerViewAdapter extends RecyclerView.Adapter<QuizChapterRecyclerViewAdapter.ViewHolder> {

    private final View parentExpandableLayout;
    QuizSubjectChapterCombined quizSubjectChapterCombined;
    private Context context;
    private final int parentExpandableLayoutDefaultColor;
    /**
     * Number of chapters of this subject checked, starting from those stored as checked when the
     * adapter is made. Only when it returns
     * exactly to zero does the heading get its default color back and the subject id get removed.
     */
    private int chapterCheckedCount;

    public QuizChapterRecyclerViewAdapter(QuizSubjectChapterCombined quizSubjectChapterCombined, View parentExpandableLayout, int parentExpandableLayoutDefaultColor) {
        this.quizSubjectChapterCombined = quizSubjectChapterCombined;
        this.parentExpandableLayout = parentExpandableLayout;
        this.parentExpandableLayoutDefaultColor = parentExpandableLayoutDefaultColor;
        // Chapters checked before this adapter was made (its subject row bound again) count too.
        for (QuizChapter chapter : quizSubjectChapterCombined.getQuizChapters())
            if (chapter.isChecked())
                chapterCheckedCount++;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The constructor receives no Context. The checkbox listener needs this one for color
        // lookups, and it is set before any bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_select_chapter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QuizChapter quizChapter = quizSubjectChapterCombined.getQuizChapters().get(position);
        holder.checkBoxViewChapterName.setText(quizChapter.getChapName());
        holder.txtViewChapterId.setText(String.valueOf(quizChapter.getChapId()));

        holder.checkBoxViewChapterName.setOnCheckedChangeListener(null);
        // The stored state is set while no listener is attached, so a row bound again, or to
        // another chapter, changes no id list or count. A checked chapter tints the heading.
        holder.checkBoxViewChapterName.setChecked(quizChapter.isChecked());
        if (quizChapter.isChecked())
            parentExpandableLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.expandableLayoutHeadingSelected));
        holder.checkBoxViewChapterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The chapter id is read back from the text set above, so it is the decimal string
                // of getChapId().
                String chapterId = (String) holder.txtViewChapterId.getText();
                String subjectId = String.valueOf(quizSubjectChapterCombined.getQuizSubject().getSubId());

                if (isChecked) {
                    // The contains checks keep each id in the shared lists at most once, even when
                    // the same chapter or subject is checked again.
                    if (!QuizChapter.chapterIds.contains(chapterId))
                        QuizChapter.chapterIds.add(chapterId);
                    if (!QuizSubject.subjectIds.contains(subjectId))
                        QuizSubject.subjectIds.add(subjectId);

                    chapterCheckedCount++;
                    parentExpandableLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.expandableLayoutHeadingSelected));
                } else {
                    QuizChapter.chapterIds.remove(chapterId);
                    chapterCheckedCount--;
                    if (chapterCheckedCount == 0) {
                        parentExpandableLayout.setBackgroundColor(ContextCompat.getColor(context, parentExpandableLayoutDefaultColor));
                        QuizSubject.subjectIds.remove(subjectId);
                    }
                }
                // The saved state is written last, so the setChecked call above restores it when
                // this row is bound again.
                quizChapter.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizSubjectChapterCombined.getQuizChapters().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewChapterId;
        CheckBox checkBoxViewChapterName;

        public ViewHolder(@NonNull View view) {
            super(view);
            txtViewChapterId = (TextView) view.findViewById(R.id.textViewChapId);
            checkBoxViewChapterName = (CheckBox) view.findViewById(R.id.checkBoxChapName);
        }
    }
}
