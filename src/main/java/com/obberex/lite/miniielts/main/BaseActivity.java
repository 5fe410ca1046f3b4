package com.obberex.lite.miniielts.main;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen with a footer: each looks up its views, sizes them and loads its data.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract void findViews();

    protected abstract void layoutControls();

    protected abstract void initData();
}
