/*
 * Gives UI pages a base that keeps the owning activity, reuses it as the Context, and holds the
 * page's current view, with default answers for the page contract.
 */
package logic.external.android.x.base;

import android.content.Context;
import android.view.View;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;

public abstract class AbstractUIPage<T extends BaseActivity> implements IUIPage<T> {
    protected T bActivity;
    protected Context context;
    protected View curMyView;

    public AbstractUIPage(T activity) {
        bActivity = activity;
        // The assignment compiles only because BaseActivity is a Context, so no separate context
        // object is needed.
        context = bActivity;
    }

    @Override
    public void dispose() {
        // After dispose, getView returns null until a subclass assigns curMyView again.
        curMyView = null;
    }

    @Override
    public boolean isDisposable() {
        return true;
    }

    @Override
    public View getView() {
        return curMyView;
    }

    @Override
    public boolean isHistoryInclude() {
        return true;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

}
