/*
 * Shows a small popup with a single get-price action for options, placed beside a given view and
 * sized to the user's quote text size setting. The constructor runs initPopupWindow first because
 * bindView looks the text view up in the layout it inflates, and only then attaches the click
 * listener. A tap on the action goes to the caller's onItemClick callback, and any click dismisses
 * the popup.
 */
package com.zenbenia.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;

/**
 * 期权获取价格弹窗
 */

public class CustomOptionPopupWindow extends PopupWindow implements View.OnClickListener{

    private View contentView;
    private TextView mTvGetPrice;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    public CustomOptionPopupWindow.onItemClick onItemClick;

    public CustomOptionPopupWindow(Context context, CustomOptionPopupWindow.onItemClick itemClick) {
        super(context);
        mContext = context;
        onItemClick = itemClick;
        initPopupWindow();
        bindView();
        bindViewOnClick();
    }

    private void bindViewOnClick() {

        mTvGetPrice.setOnClickListener(this);
    }

    private void bindView() {
        mTvGetPrice = (TextView) contentView
                .findViewById(R.id.option_popup_window_get_price);

    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.es_option_popup_window, null);
        setContentView(contentView);
        mWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x234);
        int textViewSize = EsSPHelperProxy.getQuoteTextSize(mContext);
        // The quote text size setting picks the height, from largest (0) to smallest (3); any
        // other value leaves mHeight at 0.
        if (textViewSize == 0) {
            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y112);
        } else if (textViewSize == 1) {
            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
        } else if (textViewSize == 2) {
            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
        } else if (textViewSize == 3) {
            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y70);
        }
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLeft(View view,View decorView) {
        //与指定View控件顶部对齐，在decorView左侧弹窗
        if ((view != null) && (view.getVisibility() == View.GONE)) {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else if (view != null) {
            int xy[] = new int[2];
            int xy_1[] = new int[2];
            view.getLocationInWindow(xy);
            // x is decorView's left edge and y is the view's top, both in window coordinates.
            decorView.getLocationInWindow(xy_1);
            this.showAtLocation(view,
                    Gravity.NO_GRAVITY, xy_1[0], xy[1]);
        }
    }

    public void showAtRight(View view,View decorView) {
        //与指定View控件顶部对齐，在decorView右侧弹窗
        if ((view != null) && (view.getVisibility() == View.GONE)) {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else if (view != null) {
            int xy[] = new int[2];
            int xy_1[] = new int[2];
            view.getLocationInWindow(xy);
            decorView.getLocationInWindow(xy_1);
            // Subtracting the popup width from decorView's width puts the popup's right edge at
            // that width: decorView width 1080 and popup width 300 give x = 780.
            this.showAtLocation(view,
                    Gravity.NO_GRAVITY, (decorView.getWidth() - mWidth), xy[1]);
        }
    }
    @Override
    public void onClick(View view) {

        // The callback fires first, then the popup dismisses on any click.
        if (view.getId() == R.id.option_popup_window_get_price) {
            onItemClick.onClickGetPrice();
        }
        dismiss();
    }

    public interface onItemClick {
        void onClickGetPrice();
    }
}
