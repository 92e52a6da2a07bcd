/*
 * Top bar view that inflates its own layout and keeps references to the title, the five icon
 * buttons, the multi-user arrow and two badges. It exposes setters that fill, show or hide them.
 * Every icon button and the title area send clicks to this class's onClick, which forwards the
 * clicked view's id to a single ToolbarClickListener. Once setSimpleBack has run, a click on the
 * first left icon instead finishes the hosting Activity, when the context is one.
 */
package com.zenbenia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 界面顶部的工具栏：中间为标题，左侧两个、右侧三个图标按钮(图标字体)，
 * 以及消息和策略两个角标。点击图标或标题时把被点击控件的ID交给ToolbarClickListener：
 * toolbar_left_first/toolbar_left_second、toolbar_right_first/second/third、toolbar_ll_title。
 * setSimpleBack把工具栏设为只有返回按钮和标题，点击返回关闭所在界面。
 */
public class EsBaseToolBar extends RelativeLayout implements View.OnClickListener {

    public interface ToolbarClickListener {
        /**
         * @param id 被点击控件的ID
         */
        void onClick(int id);
    }

    protected TextView mTvTitle;
    protected EsIconTextView mLeftFirstEsIconTextView;
    protected EsIconTextView mLeftSecondEsIconTextView;
    protected EsIconTextView mRightFirstEsIconTextView;
    protected EsIconTextView mRightSecondEsIconTextView;
    protected EsIconTextView mRightThirdEsIconTextView;
    protected EsIconTextView mMultiUserNoIcon;
    protected View mMessageBadgeView;
    protected View mStrategyBadgeView;
    /**
     * 标题的最大宽度(像素)，0为不限制
     */
    protected float mTitleMaxWidth;
    protected ToolbarClickListener mToolbarClickListener;

    /**
     * Only setSimpleBack sets this and nothing clears it, so the first left icon keeps closing the
     * screen for the rest of this view's life.
     */
    private boolean mIsSimpleBack;

    public EsBaseToolBar(Context context) {
        super(context);
        init(context);
    }

    public EsBaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EsBaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 加载工具栏布局并绑定各按钮，子类可改为加载自己的布局
     */
    protected void init(Context context) {
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.es_view_base_toolbar, this);
        // A background given in XML or by a style is kept; the default color is only a fallback.
        if (getBackground() == null) {
            setBackgroundResource(R.color.es_base_toolbar_background);
        }
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mLeftFirstEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_left_first);
        mLeftSecondEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_left_second);
        mRightFirstEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_right_first);
        mRightSecondEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_right_second);
        mRightThirdEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_right_third);
        mMultiUserNoIcon = (EsIconTextView) findViewById(R.id.toolbar_title_multi_user);
        mMessageBadgeView = findViewById(R.id.toolbar_badge_message);
        mStrategyBadgeView = findViewById(R.id.toolbar_badge_strategy);

        mLeftFirstEsIconTextView.setOnClickListener(this);
        mLeftSecondEsIconTextView.setOnClickListener(this);
        mRightFirstEsIconTextView.setOnClickListener(this);
        mRightSecondEsIconTextView.setOnClickListener(this);
        mRightThirdEsIconTextView.setOnClickListener(this);
        // The title's container is the click target, so a title click reports toolbar_ll_title
        // rather than toolbar_title.
        findViewById(R.id.toolbar_ll_title).setOnClickListener(this);
    }

    public void setTitle(String title) {
        if (mTvTitle == null) {
            return;
        }
        // The width is read only here, so a change to mTitleMaxWidth takes effect at the next
        // setTitle. A value of 0 leaves the TextView's existing max width untouched.
        if (mTitleMaxWidth > 0) {
            mTvTitle.setMaxWidth((int) mTitleMaxWidth);
        }
        mTvTitle.setText(title);
    }

    /**
     * 设置左侧图标，按顺序为toolbar_left_first、toolbar_left_second，未给出的位置隐藏
     *
     * @param iconIds es_icon_*字符串资源
     */
    public void setLeftIcons(int... iconIds) {
        setIcons(iconIds, mLeftFirstEsIconTextView, mLeftSecondEsIconTextView);
    }

    /**
     * 设置右侧图标，按顺序为toolbar_right_first(最右)、toolbar_right_second、toolbar_right_third，
     * 未给出的位置隐藏
     *
     * @param iconIds es_icon_*字符串资源
     */
    public void setRightIcons(int... iconIds) {
        setIcons(iconIds, mRightFirstEsIconTextView, mRightSecondEsIconTextView, mRightThirdEsIconTextView);
    }

    /**
     * Pairs icons with views by position. Views beyond the given ids are hidden, ids beyond the
     * views are ignored, and a null or empty array hides them all. For example, setRightIcons(a,
     * b) shows a in the first right slot and b in the second, and hides the third. setText(int)
     * treats each id as a string resource.
     */
    private static void setIcons(int[] iconIds, EsIconTextView... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                continue;
            }
            if (iconIds != null && i < iconIds.length) {
                views[i].setText(iconIds[i]);
                views[i].setVisibility(VISIBLE);
            } else {
                views[i].setVisibility(GONE);
            }
        }
    }

    public void setLeftIconVisible(boolean isFirstVisible, boolean isSecondVisible) {
        setVisible(mLeftFirstEsIconTextView, isFirstVisible);
        setVisible(mLeftSecondEsIconTextView, isSecondVisible);
    }

    public void setRightIconVisible(boolean isFirstVisible, boolean isSecondVisible, boolean isThirdVisible) {
        setVisible(mRightFirstEsIconTextView, isFirstVisible);
        setVisible(mRightSecondEsIconTextView, isSecondVisible);
        setVisible(mRightThirdEsIconTextView, isThirdVisible);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 标题后是否显示切换账号的箭头(多个账号登录时)
     */
    public void ShowIconMultiUserNo(boolean isShow) {
        setVisible(mMultiUserNoIcon, isShow);
    }

    /**
     * 设置消息角标(toolbar_right_first上的红点)
     *
     * @param visibility View.VISIBLE 或 View.GONE
     */
    public void setMessageBadgeView(int visibility) {
        if (mMessageBadgeView != null) {
            // Any value other than VISIBLE, including INVISIBLE, becomes GONE, so a hidden badge
            // never keeps its space.
            mMessageBadgeView.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
        }
    }

    /**
     * 设置策略角标(toolbar_left_first上的圆点)与消息角标
     *
     * @param visibility        策略角标：View.VISIBLE 或 View.GONE
     * @param messageVisibility 消息角标：View.VISIBLE 或 View.GONE
     */
    public void updateBadgeViewStrategyNum(int visibility, int messageVisibility) {
        if (mStrategyBadgeView != null) {
            // Uses the same VISIBLE-or-GONE mapping as the message badge.
            mStrategyBadgeView.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
        }
        setMessageBadgeView(messageVisibility);
    }

    /**
     * 只有返回按钮和标题的工具栏，点击返回关闭所在界面
     */
    public void setSimpleBack(String title) {
        mIsSimpleBack = true;
        setTitle(title);
        setLeftIcons(R.string.es_icon_toolbar_back);
        // An empty call hides all three right icons.
        setRightIcons();
    }

    public void setToolbarClickListener(ToolbarClickListener listener) {
        mToolbarClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When the context is not an Activity, the back click falls through and reaches the
        // listener like any other click.
        if (mIsSimpleBack && id == R.id.toolbar_left_first && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        } else if (mToolbarClickListener != null) {
            // With no listener set, clicks are ignored.
            mToolbarClickListener.onClick(id);
        }
    }
}
