/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself; a view
 * is attached when the pager first needs it and detached when the pager drops it, but it is never
 * recreated.
 */
package com.zenbenia.ui.quote.kline.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * K线界面底部各页(资讯、盘口、分时、K线)的适配器，页面即传入的视图。
 */
public class EsKLineViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public EsKLineViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Skips a view that is already attached, because adding a view that has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews, and instantiateItem attaches it again later.
        container.removeView((View) object);
    }
}
