/*
 * Builds the list of minute bars behind a time-sharing chart and tells registered observers when
 * it changes. setData() reads the day count, time buckets, contract and cached history from the
 * shared EsKLineData instance, then fetches today's minute data. It either shows today alone or
 * appends today after a tail of the cached history. setData(long) instead shows one bucket's
 * minute data. Each rebuild clears mDataList before filling it and ends with
 * notifyDataSetChanged(), which reports "changed" for a non-empty list and "invalidated" for an
 * empty one.
 */
package com.zenbenia.ui.quote.kline.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.data.quote.EsKLineData;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class KLineAdapter {

    /**
     * Number of days fetched into the history cache; setData() slices that cache into fractions of
     * one day each, assuming each day has the same number of points.
     */
    private int mAllDayCount = 4;
    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    /**
     * Package-visible so KLineDayAdapter can fill and replace it directly.
     */
    List<HisQuoteData> mDataList = new ArrayList<>();

    public int getCount() {
        return mDataList.size();
    }

    public HisQuoteData getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public void setData() {
        List<HisQuoteData> tempData = new ArrayList<>();

        int dayInKLine = EsKLineData.getInstance().getDateCount();
        int timeCountPerDay = EsKLineData.getInstance().getCalTimeBucketData().size();

        Contract contract = EsKLineData.getInstance().getContract();
        List<HisQuoteData> dayData = EsKLineData.getInstance().getHisDataList();

        List<HisQuoteData> todayData = EsDataApi.getMinData(contract);

        // Today's data is fetched up to five more times while it is empty; only option contracts
        // wait 20 ms between attempts, and other contracts retry at once.
        int tryCount = 5;
        while (todayData.size() == 0 && tryCount > 0) {

            if (EsBaseApi.isOptionContract(contract)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            todayData = EsDataApi.getMinData(contract);
            tryCount--;
        }

        clearData();

        if (dayInKLine >= 2) {
            // When the cache holds fewer than (buckets per day - 1) * mAllDayCount points, history
            // is reloaded for mAllDayCount days and written back to EsKLineData.
            if (dayData.size() < (timeCountPerDay - 1) * mAllDayCount) {
                dayData = EsDataApi.getLastMultiDayHisMinData(contract, mAllDayCount);
                EsKLineData.getInstance().setHisQuote(dayData);
            }

            // Keeps the last (dayInKLine - 1) days: with 400 cached points and dayInKLine 2, start
            // = (4 + 1 - 2) * 400 / 4 = 300, leaving 100 points, and today's data makes the second
            // day.
            tempData = dayData.subList((mAllDayCount + 1 - dayInKLine) * dayData.size()
                    / mAllDayCount, dayData.size());

            // If the history slice is empty, neither history nor today's data is added, so the
            // list stays empty and observers get invalidated.
            if (tempData.size() > 0) {
                mDataList.addAll(tempData);

                checkData(todayData, tempData);
                mDataList.addAll(todayData);
            }
        } else {
            mDataList.addAll(todayData);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces each leading invalid point of today with a copy of the last historical point that
     * carries that slot's timestamp and zero volume, so the line starts at the last historical
     * value. It stops at the first valid point. It needs a non-empty tempData and timestamps that
     * parse as BigInteger.
     */
    private void checkData(List<HisQuoteData> todayData, List<HisQuoteData> tempData) {
        HisQuoteData tempDataLast = tempData.get(tempData.size() - 1);
        // Fill the leading invalid points with the last historical point
        for (int i = 0, size = todayData.size(); i < size; i++) {
            if (todayData.get(i).isValidity()) {
                break;
            }
            HisQuoteData aIndex = tempDataLast.clone();
            String time = todayData.get(i).getDateTimeStamp();
            aIndex.setDateTimeStamp(new BigInteger(time));
            aIndex.setVolume(BigInteger.ZERO);
            todayData.set(i, aIndex);
        }
    }

    public void setData(long todayBucketTime) {
        Contract contract = EsKLineData.getInstance().getContract();
        List<HisQuoteData> todayData = EsDataApi.getHisMinData(contract, todayBucketTime);
        // A null or empty result returns before clearing, so the previous data and the view stay
        // as they were.
        if (todayData == null || todayData.size() == 0) {
            return;
        }

        clearData();
        mDataList.addAll(todayData);

        notifyDataSetChanged();
    }

    public void clearData() {
        int count = getCount();
        if (count > 0) {
            mDataList.clear();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        // A non-empty list also hides the progress message before observers hear of the change.
        if (getCount() > 0) {
            EsKLineData.getInstance().hideProgressMessage();
            mDataSetObservable.notifyChanged();
        } else {
            mDataSetObservable.notifyInvalidated();
        }
    }

}
