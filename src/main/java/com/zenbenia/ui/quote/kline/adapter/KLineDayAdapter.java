/*
 * Loads K-line bars for the current contract and period from EsDataApi into the inherited list. It
 * keeps a parallel KLineEntity array with one indicator entry per bar, filled by HisDataCalculate.
 * setData() loads the latest mSize bars, addHeaderData() puts the next page in front of what is
 * loaded, and updateData() merges the single newest bar by replacing or appending. After each
 * change the array is recalculated and observers are notified. mDataList and mParamData must keep
 * the same length and order, because getEntityItem(i) pairs with getItem(i).
 */
package com.zenbenia.ui.quote.kline.adapter;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.indicator.HisDataCalculate;

import java.util.ArrayList;
import java.util.List;

public class KLineDayAdapter extends KLineAdapter {

    /**
     * Index i holds the indicators for mDataList entry i; the array starts empty, so getEntityItem
     * returns null before any load.
     */
    private KLineEntity[] mParamData = new KLineEntity[0];
    /**
     * Bars requested per load: 200 unless setSize changes it for later requests.
     */
    private int mDefaultSize = 200, mSize;

    public KLineDayAdapter() {
        super();
        mSize = mDefaultSize;
    }

    public KLineEntity getEntityItem(int position) {
        if (position < 0 || position >= mParamData.length) {
            return null;
        }
        return mParamData[position];
    }

    @Override
    public void setData() {
        List<HisQuoteData> data = EsDataApi.getKLineData(
                EsKLineData.getInstance().getContract(),
                EsKLineData.getInstance().getCurrentPeriods(), 0, mSize);
        // A failed or empty fetch returns early and keeps the old bars and indicators.
        if (data == null || data.size() == 0) {
            return;
        }

        mParamData = new KLineEntity[data.size()];
        calculateData(data, mParamData);
        clearData();

        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addHeaderData() {
        List<HisQuoteData> data = EsDataApi.getKLineData(
                EsKLineData.getInstance().getContract(),
                EsKLineData.getInstance().getCurrentPeriods(), getCount(), mSize);
        if (data == null || data.size() == 0) {
            return;
        }

        List<HisQuoteData> newData = new ArrayList<>();
        newData.addAll(data);
        newData.addAll(mDataList);
        KLineEntity[] params = new KLineEntity[newData.size()];
        try {
            // Existing entities move to the tail, after the data.size() new slots. For example,
            // 200 loaded plus 150 fetched gives 350 slots, with the old entries at 150..349 and
            // the front slots null until calculateData runs.
            System.arraycopy(mParamData, 0, params, data.size(), mParamData.length);
        } catch (IndexOutOfBoundsException e) {
            EsLog.e(getClass().getSimpleName(), "数组越界错误！", e);
        } catch (NullPointerException e) {
            EsLog.e(getClass().getSimpleName(), "数组空指针错误！", e);
        }

        calculateData(newData, params);

        mDataList = newData;
        mParamData = params;

        notifyDataSetChanged();
    }

    public void updateData() {
        List<HisQuoteData> data = EsDataApi.getKLineData(
                EsKLineData.getInstance().getContract(),
                EsKLineData.getInstance().getCurrentPeriods(), 0, 1);
        // Only a result of exactly one bar is merged.
        if (data == null || data.size() != 1) {
            return;
        }

        HisQuoteData newData = data.get(0);
        HisQuoteData oldData = getItem(getCount() - 1);
        // A bar of the same period as the last one replaces it; any other bar is appended and the
        // shared time count is refreshed.
        if (newData.equalDataWithPeriod(oldData)) {
            replaceLastData(newData);
        } else {
            addLastData(newData);

            EsKLineData.getInstance().refreshTimeCount();
        }
    }

    private void replaceLastData(HisQuoteData data) {
        mDataList.set(getCount() - 1, data);
        // A fresh entity drops the replaced bar's old indicator values before the whole array is
        // recalculated.
        mParamData[getCount() - 1] = new KLineEntity();

        calculateData(mDataList, mParamData);
        notifyDataSetChanged();
    }

    private void addLastData(HisQuoteData data) {
        mDataList.add(data);

        // The array grows by one; after the copy the new last slot is null and is left for
        // calculateData.
        KLineEntity[] params = new KLineEntity[getCount()];
        System.arraycopy(mParamData, 0, params, 0, mParamData.length);
        calculateData(mDataList, params);

        mParamData = params;

        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        int count = getCount();
        if (count > 0) {
            mDataList.clear();
        }
    }

    private void calculateData(List<HisQuoteData> data, KLineEntity[] params) {
        HisDataCalculate.calculateData(data, params);
    }

    public void calculateData(String typeKey) {
        // Recomputes the indicator for the given key over the current bars and entities without
        // fetching anything.
        HisDataCalculate.calculateData(mDataList, mParamData, typeKey);
    }

    public void setSize(int size) {
        mSize = size;
    }

}
