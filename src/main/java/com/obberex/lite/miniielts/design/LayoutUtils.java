package com.obberex.lite.miniielts.design;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns design-size values (750x1334) into device pixels and sets them on views. With the flag
 * false the values are taken as they are: pixels, or -2 for WRAP_CONTENT.
 */
public class LayoutUtils {

    /**
     * On a 1080-wide device, getWidth(375) is 540.
     */
    public static int getWidth(int width) {
        return width * ScreenAdapter.getDeviceWidth() / ScreenAdapter.mDefaultWidth;
    }

    public static int getHeight(int height) {
        return height * ScreenAdapter.getDeviceHeight() / ScreenAdapter.mDefaultHeight;
    }

    public static void setSize(View view, int width, int height, boolean scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale ? getWidth(width) : width;
        params.height = scale ? getHeight(height) : height;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean scale) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (scale) {
            params.setMargins(getWidth(left), getHeight(top), getWidth(right), getHeight(bottom));
        } else {
            params.setMargins(left, top, right, bottom);
        }
        view.setLayoutParams(params);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom, boolean scale) {
        if (scale) {
            view.setPadding(getWidth(left), getHeight(top), getWidth(right), getHeight(bottom));
        } else {
            view.setPadding(left, top, right, bottom);
        }
    }
}
