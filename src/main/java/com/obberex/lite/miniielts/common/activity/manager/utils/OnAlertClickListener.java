/*
 * Callback interface whose single method receives a string value.
 */
package com.obberex.lite.miniielts.common.activity.manager.utils;

public interface OnAlertClickListener {
	public abstract void onInputText(String value);
}
