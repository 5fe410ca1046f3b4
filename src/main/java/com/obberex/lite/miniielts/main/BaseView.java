/*
 * Declares the calls a screen implements to show, update and hide a progress display and to close
 * itself, plus two shared constants.
 */
package com.obberex.lite.miniielts.main;

public interface BaseView {
    public final int USER_ID =  0;
    public final String INTENT_EXTRA = "intent_extra";

    public void initProgress();
    public void showProgress(String title, String content);
    public void changeProgress(final String title, final String content);
    public void hideProgress();
    public void finishView();
}
