/*
 * Sets up each tab fragment. onAttach keeps the context and registers the host activity with
 * EsAppManager. onCreateView inflates the layout, binds the views, calls initWidget and then
 * registers with EventBus, and onDestroyView undoes both. Because registration is tied to the
 * view, a fragment whose view is recreated registers again each time.
 */
package com.zenbenia.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbenia.ui.util.EsAppManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页签Fragment的基类：加载布局、绑定控件、调用initWidget，并注册EventBus
 * (页签都订阅事件，自身不注册)。
 */
public abstract class EsBaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getActivity() != null) {
            EsAppManager.getAppManager().addActivity(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        initWidget(mRootView);
        // Registration comes after initWidget, so event handlers that touch the views find them
        // already set up.
        register();
        return mRootView;
    }

    /**
     * @return 布局的资源ID
     */
    protected abstract int getLayoutId();

    protected void initWidget(View root) {
    }

    protected void register() {
        // The check avoids registering twice, which EventBus rejects. EventBus also rejects a
        // subscriber with no @Subscribe method, so a subclass without one must override this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消EventBus注册，子类可覆盖以在界面销毁后继续接收事件
     */
    protected void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onCreateView.
        unRegister();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
