/*
 * Builds a drop-down menu window through a fluent chain. create inflates the layout and holds the
 * item container, setItems fills it with one text row per string, setCallback stores the listener,
 * and show places the window under the anchor. Each row's click closes the window and then reports
 * the row's index to whatever callback is stored at that moment. That means the callback can be
 * set before or after setItems.
 */
package com.zenbenia.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 下拉菜单弹窗：在锚点控件下方列出若干菜单项，点击一项回调其序号(按setItems的顺序)后关闭。
 */
public class CustomPopupWindow extends PopupWindow {

    public interface onItemClick {
        void onClickItem(int position);
    }

    private final Activity mActivity;
    private final LinearLayout mItemLayout;
    private onItemClick mCallback;

    private CustomPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.es_view_custom_popup_window, null);
        mItemLayout = (LinearLayout) contentView.findViewById(R.id.es_custom_popup_window_items);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a touch outside the
        // window or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.es_base_view_popup_background)));
    }

    public static CustomPopupWindow create(Activity activity) {
        return new CustomPopupWindow(activity);
    }

    public CustomPopupWindow setItems(String... items) {
        // Repeated calls replace the rows rather than adding to them, and calling with no items
        // leaves an empty menu.
        mItemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Each listener captures its own copy of the index, so the third row always reports 2.
            final int position = i;
            TextView item = (TextView) LayoutInflater.from(mActivity)
                    .inflate(R.layout.es_view_custom_popup_window_item, mItemLayout, false);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes even when no callback has been set.
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onClickItem(position);
                    }
                }
            });
            mItemLayout.addView(item);
        }
        return this;
    }

    public CustomPopupWindow setCallback(onItemClick callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 在锚点控件下方显示
     */
    public CustomPopupWindow show(View anchor) {
        showAsDropDown(anchor);
        return this;
    }
}
