/*
 * Template activity for the presenter pattern: subclasses supply the layout id, presenter, view
 * binding and initialisation, and the base runs them in a fixed order.
 */
package com.cocos.vs.core.base.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cocos.vs.base.ui.IPresenter;

/**
 * onCreate sets the content view, creates the presenter once, binds the views, then calls
 * init(). onDestroy detaches the presenter's view.
 */
public abstract class BaseMVPActivity extends FragmentActivity {

    protected IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        if (shouldSetStatusBar()) {
            setStatusBar();
        }
        // Created after setContentView, so the presenter and bindView can rely on the inflated
        // layout; init runs last, after the views are bound.
        presenter = getPresenter();
        bindView();
        init();
    }

    protected abstract IPresenter getPresenter();

    protected abstract int provideContentViewId();

    public abstract void bindView();

    public abstract void init();

    public int getActivityTag() {
        return 0;
    }

    /**
     * Subclasses return false to keep the window's default status bar.
     */
    protected boolean shouldSetStatusBar() {
        return true;
    }

    /**
     * A white status bar with dark icons.
     */
    private void setStatusBar() {
        // Below API 23 the status bar is left untouched, since the light status-bar flag exists
        // only from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers subclasses whose getPresenter returns null.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
