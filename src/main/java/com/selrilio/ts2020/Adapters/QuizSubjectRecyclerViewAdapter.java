/*
 * Shows one expandable row per subject, and each row holds a nested chapter list run by a new
 * QuizChapterRecyclerViewAdapter. Ticking a subject box stores the state on the subject and pushes
 * it to each chapter box laid out in the nested list. That chapter box's own listener then updates
 * the shared id lists and the heading color. Tapping the menu row opens or closes the chapter
 * list. expandState keeps, for each position, whether the row is open, so a bind restores both the
 * layout and the arrow's angle.
 */
package com.selrilio.ts2020.Adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selrilio.ts2020.PojoClasses.QuizSubChapterListItemModel;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.UtilsHelper.QuizDividerItemDecoration;

import java.util.List;

public class QuizSubjectRecyclerViewAdapter extends RecyclerView.Adapter<QuizSubjectRecyclerViewAdapter.ViewHolder> {

    private final List<QuizSubChapterListItemModel> data;
    private QuizChapterRecyclerViewAdapter chapterListViewAdapter;
    private Context context;
    /**
     * Keyed by adapter position and filled with false for every row at construction. A position
     * added later still reads false, because get returns false for a missing key.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public QuizSubjectRecyclerViewAdapter(List<QuizSubChapterListItemModel> data) {
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    @NonNull
    @Override
    public QuizSubjectRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new QuizSubjectRecyclerViewAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.quiz_selection_list_row, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final QuizSubjectRecyclerViewAdapter.ViewHolder holder, final int position) {
        final QuizSubChapterListItemModel item = data.get(position);
        // Rows are kept out of the recycle pool, so a subject's holder and its nested chapter list
        // are never handed to another subject.
        holder.setIsRecyclable(false);  // Set data become solid otherwise it may change on scroll

        holder.subNameCheckBox.setText(item.quizSubjectChapterCombined.getQuizSubject().getSubName());

        // The field is overwritten on every bind, so it ends up holding the adapter of the most
        // recently bound row. The heading view and colorId1 let the chapter adapter tint the
        // heading and later restore that same default color.
        chapterListViewAdapter = new QuizChapterRecyclerViewAdapter(item.quizSubjectChapterCombined, holder.headingLayout, item.colorId1);
        holder.chaptersList.setLayoutManager(new LinearLayoutManager(context));
        holder.chaptersList.addItemDecoration(new QuizDividerItemDecoration(context));
        holder.chaptersList.setAdapter(chapterListViewAdapter);

        // The listener is attached before the setChecked call below, so binding a checked subject
        // fires it as well. At that moment the nested list may have no laid-out children, and then
        // the loop touches no chapter.
        holder.subNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                item.quizSubjectChapterCombined.getQuizSubject().setChecked(isChecked);
                // getChildCount counts only child views currently attached, so a chapter without
                // an attached view keeps its own state.
                for (int row = 0; row < holder.chaptersList.getChildCount(); row++) {
                    CheckBox chbChapter = holder.chaptersList.getChildAt(row).findViewById(R.id.checkBoxChapName);
                    // Each chapter box that actually changes state fires that chapter row's
                    // listener, which adds or removes the chapter and subject ids and recolors the
                    // heading.
                    chbChapter.setChecked(item.quizSubjectChapterCombined.getQuizSubject().isChecked());
                }
            }
        });

        holder.subNameCheckBox.setChecked(item.quizSubjectChapterCombined.getQuizSubject().isChecked());

        // COLOR BINDING FUNCTIONS HERE
        holder.headingLayout.setBackgroundColor(ContextCompat.getColor(context, item.colorId1));
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setBackgroundColor(ContextCompat.getColor(context, item.colorId2));
        holder.expandableLayout.setInterpolator(item.interpolator);


        // The saved open state is restored before this bind's listener is attached, so restoring
        // it neither runs the arrow animation nor rewrites expandState.
        holder.expandableLayout.setExpanded(expandState.get(position));
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Opening turns the arrow from 0 to 180 degrees, and closing turns it back.
                createRotateAnimator(holder.buttonLayout, 0f, 180f).start();
                // position is captured at bind time. The flag lands on the right row only
                // while rows keep their positions.
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.buttonLayout, 180f, 0f).start();
                expandState.put(position, false);
            }
        });
        // Sets the arrow's angle at once, without animation, to match the restored state: 180 when
        // open, 0 when closed.
        holder.buttonLayout.setRotation(expandState.get(position) ? 180f : 0f);
        holder.menuRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickButton(holder.expandableLayout);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox subNameCheckBox;
        public RecyclerView chaptersList;

        public RelativeLayout menuRowLayout, buttonLayout, headingLayout;
        public ExpandableLinearLayout expandableLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            subNameCheckBox = itemView.findViewById(R.id.checkBoxSubject);
            chaptersList = itemView.findViewById(R.id.recyclerViewChapters);
            menuRowLayout = itemView.findViewById(R.id.relativeLayoutMenuRow);
            buttonLayout = itemView.findViewById(R.id.relativeLayoutButtonHolder);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            headingLayout = itemView.findViewById(R.id.relativeLayoutParagraphHeading);

        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * toggle opens a closed layout and closes an open one. The listener set in onBindViewHolder
     * then animates the arrow and records the new state.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    /**
     * Builds, but does not start, a 300 ms linear animation of the target's rotation property
     * between the two angles in degrees. Callers call start() themselves.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }
}
