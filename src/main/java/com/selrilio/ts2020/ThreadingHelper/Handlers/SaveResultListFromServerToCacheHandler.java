package com.selrilio.ts2020.ThreadingHelper.Handlers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.selrilio.ts2020.Fragments.ExamResultListFragment;
import com.selrilio.ts2020.Fragments.QuizResultListFragment;

import java.lang.ref.WeakReference;

/**
 * Serves both result list tabs: type 0 is ExamResultListFragment, 1 QuizResultListFragment.
 * MESSAGE "Success" loads the list with code 1 when the server answered with data, 2 when it
 * refused; any other MESSAGE loads it with code 3.
 */
public class SaveResultListFromServerToCacheHandler extends Handler {
    private final WeakReference<Fragment> fragmentWeakReference;
    private final int type;

    public SaveResultListFromServerToCacheHandler(Fragment fragment, int type) {
        fragmentWeakReference = new WeakReference<>(fragment);
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        int status;
        if ("Success".equals(data.getString("MESSAGE"))) {
            status = data.getBoolean("SERVER_RESPONSE") ? 1 : 2;
        } else {
            status = 3;
        }
        Fragment fragment = fragmentWeakReference.get();
        // The screen was closed and collected before the result came: nothing to show it on.
        if (fragment == null)
            return;
        if (type == 0) {
            ((ExamResultListFragment) fragment).loadData(status);
        } else if (type == 1) {
            ((QuizResultListFragment) fragment).loadData(status);
        }
    }
}
