/*
 * Keeps the user's favourite contracts as one process-wide list and saves them in
 * SharedPreferences as contract numbers, each followed by '#'. init must run first: it stores the
 * Context that saving and toasts use later, and it loads the saved numbers, turning each one into
 * a Contract through EsDataApi. Every add, remove, move or clear changes the in-memory list and
 * then rewrites the whole saved string. Adding also calls selectContract and reports to data
 * tracking, and removing one contract unsubscribes its quotes. Once registered on the EventBus, a
 * quote event with action 33 subscribes quotes for every favourite.
 */
package com.zenbenia.ui.data.quote;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsFavoriteListData {
    private static final String TAG = "EsFavoriteListData";
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock in getInstance also
     * sees the object fully built.
     */
    private static volatile EsFavoriteListData instance = null;

    /**
     * Set only by init; setSPFavoriteContract and the toasts depend on init having run first.
     */
    private static Context mContext;

    /**
     * Order matters: it is the saved order, and the positions used by getFavoriteIndex,
     * removeFavoriteContract(int) and moveFavoriteContract refer to it.
     */
    private ArrayList<Contract> mFavoriteContractArrayList = new ArrayList<>();
    /**
     * A separate copy filled by setSortedFavoriteContractList; no method here keeps it in step
     * with mFavoriteContractArrayList.
     */
    private ArrayList<Contract> mSortedFavoriteContractArrayList = new ArrayList<>();
    private ArrayList<String> mFavoriteContractName = new ArrayList<>();

    private EsFavoriteListData() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both creating one.
     */
    public static EsFavoriteListData getInstance() {
        if (instance == null) {
            synchronized (EsFavoriteListData.class) {
                if (instance == null) {
                    instance = new EsFavoriteListData();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Replaces the list outright, so a second call reloads it from the saved string.
        mFavoriteContractArrayList = getSPFavoriteContract(context);
    }

    private ArrayList<Contract> getSPFavoriteContract(Context context) {

        SharedPreferences mSP = EsSPHelper.getSP(context);
        ArrayList<Contract> favoriteContract = new ArrayList<>();

        // An empty or missing value yields an empty list; for a saved "A#B#" the split gives ["A",
        // "B"], because String.split drops trailing empty strings.
        String strAddFavoriteContract = mSP.getString("EstarFavoriteContract", "");
        if (!strAddFavoriteContract.isEmpty()) {
            String[] strContract = strAddFavoriteContract.split("#");
            if (strContract.length > 0) {
                for (String contractNo : strContract) {
                    // A number that no longer resolves is skipped, so it also drops out of storage
                    // at the next save.
                    Contract contract = EsDataApi.getQuoteContract(contractNo);
                    if (contract != null) {
                        favoriteContract.add(contract);
                    }
                }
            }
            return favoriteContract;
        }
        return favoriteContract;
    }

    /**
     * Returns the live list; a caller's edits to it are saved only when one of the changing
     * methods here runs next.
     */
    public ArrayList<Contract> getFavoriteContractArrayList() {
        return mFavoriteContractArrayList;
    }

    /**
     * 获得收藏夹中合约的索引
     *
     * @param contractNo 合约
     * @return 索引
     */
    public int getFavoriteIndex(String contractNo) {
        // Matches by contract number, not by object identity, and returns the first match, or -1
        // when the number is absent.
        for (int i = 0; i < mFavoriteContractArrayList.size(); ++i) {
            if (mFavoriteContractArrayList.get(i).getContractNo().equals(contractNo)) {
                return i;
            }
        }
        return -1;
    }

    public List<String> getFavoriteContractNameList() {

        List<String> contractNameList = new ArrayList<>();
        for (Contract contract : mFavoriteContractArrayList) {
            if (contract == null) {
                continue;
            }
            // An arbitrage contract is looked up again by number so its name comes from the
            // current quote contract; if that lookup returns null, the stored object's name is
            // used.
            if (contract.isArbitrageContract()) {
                Contract c = EsDataApi.getQuoteContract(contract.getContractNo());
                if (c != null) {
                    contractNameList.add(c.getContractName());
                    continue;
                }
            }
            contractNameList.add(contract.getContractName());
        }

        return contractNameList;
    }

    public boolean isFavoriteEmpty() {
        return mFavoriteContractArrayList.size() == 0;
    }

    /**
     * 加入收藏夹，默认显示弹窗
     *
     * @param contract
     */
    public void addFavoriteContract(Contract contract) {
        addFavoriteContract(contract, true);
    }

    /**
     * 加入收藏夹
     */
    public void addFavoriteContract(Contract contract, boolean showToast) {
        // Duplicates are found by contract number, so adding a contract that is already a
        // favourite does nothing: no select, no save, no toast and no tracking report.
        if ((contract == null) || isFavoriteContract(contract)) {
            return;
        }

        EsDataApi.selectContract(contract.getContractNo());

        mFavoriteContractArrayList.add(contract);
        // Saved at once, so the stored string always matches the list after each add.
        setSPFavoriteContract();

        if (showToast) {
            ToastHelper.show(mContext, R.string.es_quote_favorite_add_success);
        }

        // 数据采集上报 添加自选
        ZenbeniaDataTrackAPI.addUserFavoriteContract(contract.getContractNo());
    }

    public void setSortedFavoriteContractList(List<Contract> contractList) {
        mSortedFavoriteContractArrayList.clear();
        // Copies the elements, so later changes to the caller's list do not reach the stored copy.
        mSortedFavoriteContractArrayList.addAll(contractList);
    }

    public List<Contract> getSortedFavoriteContractList() {
        return mSortedFavoriteContractArrayList;
    }

    /**
     * 判断所选合约是否是收藏合约
     *
     * @param contract 所选合约
     * @return true为收藏合约，否则为false
     */
    public boolean isFavoriteContract(Contract contract) {
        if (contract == null) {
            return false;
        }
        for (int i = 0; i < mFavoriteContractArrayList.size(); ++i) {
            if (mFavoriteContractArrayList.get(i).getContractNo().equals(contract.getContractNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the remove methods, this does not unsubscribe quotes for the cleared contracts.
     */
    public void clearFavorite() {
        mFavoriteContractArrayList.clear();
        setSPFavoriteContract();
    }

    /**
     * 自选行情删除单个合约
     *
     * @param contract
     */
    public void removeFavoriteContract(Contract contract) {
        removeFavoriteContract(contract, true);
    }

    public void removeFavoriteContract(Contract contract, boolean showToast) {
        // The contract must be non-null because its number is read on each pass; only the first
        // entry with a matching number is removed.
        for (int i = 0; i < mFavoriteContractArrayList.size(); ++i) {
            if (contract.getContractNo().equals(mFavoriteContractArrayList.get(i).getContractNo())) {
                mFavoriteContractArrayList.remove(i);
                EsDataApi.unSubQuote(contract.getContractNo());
                if (showToast) {
                    ToastHelper.show(mContext, R.string.es_quote_favorite_delete_success);
                }


                // 数据采集上报
                ZenbeniaDataTrackAPI.removeUserContract(contract.getContractNo());
                break;
            }
        }
        // Saves even when no entry matched, which rewrites the same string.
        setSPFavoriteContract();
    }

    /**
     * 自选行情删除单个合约
     *
     * @param position 自选列表索引
     */
    public void removeFavoriteContract(int position) {
        // A position at or past the list size does nothing; unlike the contract overload, this
        // always shows the toast and sends no tracking report.
        if (position < mFavoriteContractArrayList.size()) {
            String contractNo = mFavoriteContractArrayList.get(position).getContractNo();
            mFavoriteContractArrayList.remove(position);
            EsDataApi.unSubQuote(contractNo);
            setSPFavoriteContract();
            ToastHelper.show(mContext, R.string.es_quote_favorite_delete_success);
        }
    }

    /**
     * 自选行情移动单个合约
     *
     * @param formPosition form
     * @param toPosition   to
     */
    public void moveFavoriteContract(int formPosition, int toPosition) {
        // The target index applies to the list after removal: with [A, B, C, D], move(0, 2) first
        // gives [B, C, D], then [B, C, A, D].
        Contract contract = mFavoriteContractArrayList.remove(formPosition);
        mFavoriteContractArrayList.add(toPosition, contract);

        setSPFavoriteContract();
    }

    /**
     * Writes every contract number followed by '#': [A, B] becomes "A#B#", and an empty list
     * becomes "", which getSPFavoriteContract reads back as no favourites. apply() hands the write
     * over without waiting for it to reach disk.
     */
    private void setSPFavoriteContract() {
        SharedPreferences mSP = EsSPHelper.getSP(mContext);
        StringBuilder sContractNo = new StringBuilder();
        SharedPreferences.Editor editor = mSP.edit();

        for (int i = 0; i < mFavoriteContractArrayList.size(); ++i) {
            sContractNo.append(mFavoriteContractArrayList.get(i).getContractNo()).append("#");
        }
        editor.putString("EstarFavoriteContract", sContractNo.toString());
        editor.apply();
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    private void subQuote() {
        for (Contract contract : mFavoriteContractArrayList) {
            // A result of 1 is logged as success and any other value as a failure with its code; a
            // failure neither stops the loop nor removes the favourite.
            int result = EsDataApi.subQuote(contract.getContractNo());
            if (result != 1) {
                EsLog.d(TAG, "subscribe fail, " + "contract = " + contract.getContractNo() + ", "
                        + "result : " + result);
            } else {
                EsLog.d(TAG, "subscribe success, " + "contract = " + contract.getContractNo());
            }
        }
    }

    /**
     * 发送数据更新消息
     */
    private void sendUpdateListItem(String contractNo) {
        EsEventMessage message = new EsEventMessage(1, 21, contractNo);
        EventBus.getDefault().post(message);
    }

    /**
     * 将持仓合约加入到自选合约中
     */
    public void updateFavoriteEsContract() {
        // Without a current account nothing happens; otherwise the account's summed positions are
        // read.
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account != null) {
            List<PositionData> positionDataList = EsDataApi.getSumPositionData(
                    account.getCompanyNo(), account.getUserNo(),
                    account.getAddrTypeNo(), "", '\0',
                    true);
            for (int i = 0; i < positionDataList.size(); i++) {
                String Key = positionDataList.get(i).getContractNo();
                if (Key != null) {
                    Contract contract = EsDataApi.getQuoteContract(Key);
                    if (contract != null) {
                        // Adds quietly; contracts already in the list are skipped by the duplicate
                        // check, and each new one is saved and reported to tracking.
                        addFavoriteContract(contract, false);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so subQuote walks the list on that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        int action = quoteEvent.getAction();
        if (action == 33) {
            subQuote();
        }
    }
}
