/*
 * Pages a RecyclerView that uses a LinearLayoutManager. After each scroll, the subclass's
 * loadMoreItems runs once the last item is on screen, but only if isLoading and isLastPage both
 * return false.
 */
package com.selrilio.ts2020.Activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

abstract class ExamPaginationScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public ExamPaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // For example, 5 visible children starting at position 15 of 20 items gives 5 + 15 =
            // 20 ≥ 20, so more items load. A first position of -1, meaning nothing is laid out, is
            // excluded.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract int getTotalPageCount();

    public abstract boolean isLoading();
}
