/*
 * Keeps the app-wide login account state in one shared object. It holds two lists: accounts
 * currently logged in, and accounts remembered across launches in SharedPreferences. Saved entries
 * are stored as one '#'-joined string per index plus a count, with the password AES-encrypted and
 * Base64-encoded. The current account is tracked only as a "companyNo#userNo#addrTypeNo" key
 * string, which the lookup methods compare against the logged-in list. getInstance must be
 * followed by init(context) before any SharedPreferences-backed method runs, because the saved
 * list is loaded there.
 */
package com.zenbenia.ui.data.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.TradeLogin;
import com.zenbenia.ui.util.EsSPHelper;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A process-wide single instance, reached through getInstance; the lists it returns are the live
 * internal lists, not copies.
 */
public class  EsLoginAccountData {

    /**
     * Set by init and used by initSavedData and setSavedData; the flag methods instead take their
     * own Context argument.
     */
    public Context mContext;
    private CloudTradeCompany mCurrentCloudTradeCompany;

    /**
     * Remembered accounts, loaded from SharedPreferences in init and written back only when
     * setSavedData or clearSavedAccount runs; newest first after addNewSavedAccount.
     */
    private List<LoginAccount> mListSavedLoginData;
    /**
     * Accounts logged in during this run; never persisted by this class.
     */
    private List<LoginAccount> mListLoginData;

    /**
     * Starts as "#", which no real key can equal, since a built key always has two '#' (even
     * all-empty fields give "##"), so nothing counts as current until one is set.
     */
    private String mStrKeyofCurrentLogin;

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile EsLoginAccountData instance;

    private static final String LOGINSAVEDDATA_KEY = "EstarLoginSavedData";
    private static final String LOGINSAVEDDATA_COUNT = "EstarLoginSavedCount";
    private static final String LOGINSAVED_SAVEACCOUNT = "EstarLoginSaveAccount";
    private static final String LOGINSAVED_SAVEPASSWORD = "EstarLoginSavePassword";

    /**
     * Their bytes serve as the AES key and CBC IV in encryptString and decryptString; both must
     * stay 16 bytes long, or cipher.init throws and the helpers fall back to "".
     */
    private String sKey = "abcdef0123456789" ;
    private String ivParameter = "0123456789abcdef";

    private EsLoginAccountData() {}

    /**
     * Must run once before the saved-account methods; each call reads the stored entries again and
     * appends them to mListSavedLoginData.
     */
    public void init(Context context){
        mContext = context;
        this.initSavedData();
    }

    public static EsLoginAccountData getInstance() {
        if (instance == null) {
            synchronized (EsLoginAccountData.class) {
                if (instance == null) {
                    // All fields are filled before the reference is published to the volatile
                    // field, so readers outside the lock see a complete object.
                    EsLoginAccountData data = new EsLoginAccountData();
                    data.mStrKeyofCurrentLogin = "#";
                    data.mListSavedLoginData = new ArrayList<>();
                    data.mListLoginData = new ArrayList<>();
                    instance = data;
                }
            }
        }
        return instance;
    }

    public CloudTradeCompany getmCurrentCloudTradeCompany() {
        return mCurrentCloudTradeCompany;
    }

    public void setmCurrentCloudTradeCompany(CloudTradeCompany mCurrentCloudTradeCompany) {
        this.mCurrentCloudTradeCompany = mCurrentCloudTradeCompany;
    }

    public List<LoginAccount> getmListSavedLoginData() {
        return mListSavedLoginData;
    }

    public List<LoginAccount> getmListLoginData() {
        return mListLoginData;
    }

    private void initSavedData(){
        String[] array;
        String str;
        int count;

        SharedPreferences sp = EsSPHelper.getSP(mContext);
        // A missing count gives 0, so a fresh install loads nothing.
        count = sp.getInt(LOGINSAVEDDATA_COUNT, 0);

        for (int i = 0; i < count; i++) {
            // A missing entry yields "0", which splits into a single element and is skipped by the
            // length check below.
            str = sp.getString(LOGINSAVEDDATA_KEY + i, "0");
            array = str.split("#");

            // An entry needs all seven '#'-separated fields in the order setSavedData writes them,
            // so a field that itself holds '#' shifts every later position.
            if (array.length == 0 || array.length < 7)
                continue;

            LoginAccount account = new LoginAccount();
            account.setCompanyNo(array[0]);
            account.setCompanyName(array[1]);
            account.setAddrTypeNo(array[2]);
            account.setAddrTypeName(array[3]);
            account.setUserNo(array[4]);
            account.setTradeApi(array[5]);
            // A failed decryption gives an empty password rather than an exception, so the account
            // still loads.
            account.setPassword(decryptString(array[6]));

            // Entries without a company number, company name or address type number are dropped
            // even though they parsed.
            if (!account.getCompanyNo().isEmpty()
                    && !account.getCompanyName().isEmpty()
                    && !account.getAddrTypeNo().isEmpty()) {
                mListSavedLoginData.add(account);
            }
        }
    }

    /**
     * Rewrites the whole saved list: it removes every key from the old count, then writes indexes
     * 0..size-1. For example, an old count of 5 with 3 accounts leaves keys 0 to 2 and a count of
     * 3. apply() writes to disk asynchronously.
     */
    public void setSavedData(){
        SharedPreferences sp = EsSPHelper.getSP(mContext);
        SharedPreferences.Editor editor = sp.edit();

        int count = sp.getInt(LOGINSAVEDDATA_COUNT, 0);
        for (int i = 0; i < count; i++) {
            editor.remove(LOGINSAVEDDATA_KEY + i);
        }

        int index = mListSavedLoginData.size();
        editor.putInt(LOGINSAVEDDATA_COUNT, index);

        StringBuilder str = new StringBuilder();
        LoginAccount account;
        for (int i = 0; i < index; i++) {

            account = mListSavedLoginData.get(i);

            // Reuses one builder per entry; clearing it here keeps each stored string separate.
            str.setLength(0);
            str.append(account.getCompanyNo()).append("#")
                    .append(account.getCompanyName()).append("#")
                    .append(account.getAddrTypeNo()).append("#")
                    .append(account.getAddrTypeName()).append("#")
                    .append(account.getUserNo()).append("#")
                    .append(account.getTradeApi()).append("#")
                    .append(encryptString(account.getPassword()));

            editor.putString(LOGINSAVEDDATA_KEY + i, str.toString());
        }
        editor.apply();
    }

    /**
     * Linear search of the logged-in list for the entry whose rebuilt key equals the current key;
     * returns null when none matches, including the "#" start state.
     */
    public LoginAccount getCurrentAccount(){
        for (int i = 0 ; i < mListLoginData.size(); i ++){
            LoginAccount loginAccount = mListLoginData.get(i);
            if (mStrKeyofCurrentLogin.equals(loginAccount.getCompanyNo() + "#" + loginAccount.getUserNo() + "#" + loginAccount.getAddrTypeNo())){
                return mListLoginData.get(i);
            }
        }
        return null;
    }

    /**
     * Same match as getCurrentAccount, but returns the position, or -1 when no account is current.
     */
    public int getCurrentAccountIndex(){
        for (int i = 0 ; i < mListLoginData.size(); i ++){
            LoginAccount loginAccount = mListLoginData.get(i);
            if (mStrKeyofCurrentLogin.equals(loginAccount.getCompanyNo() + "#" + loginAccount.getUserNo() + "#" + loginAccount.getAddrTypeNo())){
                return i;
            }
        }
        return -1;
    }

    public boolean isCurrentAccount(LoginAccount account){
        return (account.getCompanyNo() + "#" + account.getUserNo() + "#" + account.getAddrTypeNo()).equals(mStrKeyofCurrentLogin);
    }

    public boolean isCurrentAccount(String companyNo, String userNo, String addrTypeNo){
        return (companyNo + "#" + userNo + "#" + addrTypeNo).equals(mStrKeyofCurrentLogin);
    }

    /**
     * Changes only the key; the account does not have to be in the logged-in list, in which case
     * getCurrentAccount returns null.
     */
    public void setCurrentAccount(TradeLogin account){
        mStrKeyofCurrentLogin = account.getCompanyNo() + "#" +account.getUserNo() + "#" + account.getAddrTypeNo();
    }

    public void setCurrentAccount(String company, String userNo, String addrTypeNo){
        mStrKeyofCurrentLogin = company + "#" + userNo + "#" + addrTypeNo;
    }

    public boolean isStockAccount() {
        // Calls getCurrentAccount twice, so it searches the list twice.
        return getCurrentAccount()!=null && getCurrentAccount().getAddrTypeNo().contains("CTPSTOCK");
    }

    public void addNewAccount(LoginAccount account){
        // Fills the currency fields before the contains check, because LoginAccount.equals
        // compares them along with password and auto code. Two objects with the same company, user
        // and address type but a different password are both added.
        account.defaultCurrent();
        if (!mListLoginData.contains(account)) {
            mListLoginData.add(account);
        }
    }

    public void removeAccount(LoginAccount account){
        if (account != null) {
            removeAccount(account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo());
        }
    }

    public void removeAccount(String company, String userNo, String addrTypeNo){
        // getLoginData takes userNo first, so the arguments are reordered here.
        LoginAccount data = getLoginData(userNo, company, addrTypeNo);
        if (data != null){
            mListLoginData.remove(data);

            // The message-data key is built as userNo#companyNo#addrTypeNo, a different order from
            // the current-login key.
            EsMessageData.getInstance().removeData(data.getUserNo() + "#"
                    + data.getCompanyNo() + "#" + data.getAddrTypeNo());

            // If the removed account was current, the first remaining logged-in account becomes
            // current; with none left the key goes back to the "#" start state.
            TradeLogin tradelogin = getCurrentAccount();
            if (tradelogin == null) {
                if (mListLoginData.size() != 0) {
                    setCurrentAccount(mListLoginData.get(0));
                }else {
                    mStrKeyofCurrentLogin = "#";
                }
            }
        }
    }

    /**
     * Matches on company, user and address type only, removes the first such entry, and puts the
     * new object at the front. Re-saving an account moves it to index 0 with the new password, and
     * at most one older copy is removed.
     */
    public void addNewSavedAccount(LoginAccount account){
        for (int i = 0 ; i < mListSavedLoginData.size(); i ++){
            LoginAccount loginAccount = mListSavedLoginData.get(i);
            if(loginAccount.getCompanyNo().equals(account.getCompanyNo())&&loginAccount.getUserNo().equals(account.getUserNo())&&loginAccount.getAddrTypeNo().equals(account.getAddrTypeNo())){
                mListSavedLoginData.remove(i);
                break;
            }
        }
        mListSavedLoginData.add(0,account);
    }



    /**
     * Changes only the in-memory list; call setSavedData to make the removal persistent.
     */
    public void removeSavedAccount(LoginAccount account){
        for (int i = 0 ; i < mListSavedLoginData.size() ; i ++){
            LoginAccount loginAccount = mListSavedLoginData.get(i);
            if(loginAccount.getCompanyNo().equals(account.getCompanyNo())
                    &&loginAccount.getUserNo().equals(account.getUserNo())
                    &&loginAccount.getAddrTypeNo().equals(account.getAddrTypeNo())){

                mListSavedLoginData.remove(i);

                break;
            }
        }
    }

    /**
     * Unlike the other saved-list edits, this one writes through to SharedPreferences at once.
     */
    public void clearSavedAccount(){
        mListSavedLoginData.clear();
        setSavedData();
    }

    /**
     * Key match on the logged-in list only; a null argument just fails the equals test and leads
     * to null.
     */
    public LoginAccount getLoginData(String userNo, String company, String addrTypeNo){
        for (int i = 0 ; i < mListLoginData.size() ; i ++){
            LoginAccount loginAccount = mListLoginData.get(i);
            if(loginAccount.getCompanyNo().equals(company)
                    &&loginAccount.getUserNo().equals(userNo)
                    &&loginAccount.getAddrTypeNo().equals(addrTypeNo)){
                return loginAccount;
            }
        }
        return null;
    }

    /**
     * Same key match as getLoginData, but over the saved list loaded from SharedPreferences.
     */
    public LoginAccount getLoginDataInSp(String userNo, String company, String addrTypeNo) {
        for (int i = 0 ; i < mListSavedLoginData.size() ; i ++){
            LoginAccount loginAccount = mListSavedLoginData.get(i);
            if(loginAccount.getCompanyNo().equals(company)
                    &&loginAccount.getUserNo().equals(userNo)
                    &&loginAccount.getAddrTypeNo().equals(addrTypeNo)){
                return loginAccount;
            }
        }
        return null;
    }

    /**
     * Both flags default to false when never stored.
     */
    public boolean doSaveAccount(Context context) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        return sp.getBoolean(LOGINSAVED_SAVEACCOUNT, false);
    }

    public void setDoSaveAccount(Context context, boolean bSave) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LOGINSAVED_SAVEACCOUNT, bSave);
        editor.apply();
    }

    public boolean doSavePassword(Context context) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        return sp.getBoolean(LOGINSAVED_SAVEPASSWORD, false);
    }

    public void setDoSavePassword(Context context, boolean bSave) {
        SharedPreferences sp = EsSPHelper.getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LOGINSAVED_SAVEPASSWORD, bSave);
        editor.apply();
    }

    public boolean isLogin(String strCompanyNo,String strUserNo,String strAddress){
        if (strCompanyNo == null || strUserNo == null || strAddress == null){
            return false;
        }

        for (LoginAccount account:mListLoginData){
            if(strCompanyNo.equals(account.getCompanyNo()) && strUserNo.equals(account.getUserNo()) && strAddress.equals(account.getAddrTypeNo())){
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the logged-in list with the same key as isLogin, but has no null check on its
     * arguments.
     */
    public boolean isSaved(String companyNo,String userNo,String address){
        for (int i = 0 ; i < mListLoginData.size() ; i ++){
            if (mListLoginData.get(i).getUserNo().equals(userNo) && mListLoginData.get(i).getCompanyNo().equals(companyNo) && mListLoginData.get(i).getAddrTypeNo().equals(address)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" if any step throws, so a failed encryption stores an empty seventh field.
     * Base64.DEFAULT output can contain line breaks, which decryptString accepts when decoding.
     */
    private String encryptString(String encString){  //加密方法
        String encData = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = sKey.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(encString.getBytes("utf-8"));
            encData = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return encData;
    }

    private String decryptString(String decString){  //解密
        try {
            // Reads the key as ASCII while encryptString uses the platform default charset; the
            // two give the same bytes only while the key is plain ASCII.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(decString, Base64.DEFAULT);

            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original,"utf-8");
            return originalString;
        } catch (Exception e) {
            e.printStackTrace();
            // An undecodable or tampered field decrypts to "" instead of throwing, so
            // initSavedData keeps the account with an empty password.
            return "";
        }
    }

    /**
     * An inner (non-static) class, so each instance is tied to the outer singleton; it adds a
     * password, an auto code and the chosen currency pair to the trade login fields.
     */
    public class LoginAccount extends TradeLogin {
        private String Password = "";
        private String mAutoCode = "";
        private String CurrencyNo = "";
        private String CurrencyGroupNo = "";

        public LoginAccount() {}

        public String getCurrencyNo() {
            // The currency pair is filled lazily on first read from the account's money data.
            defaultCurrent();
            return CurrencyNo;
        }

        public void setCurrencyNo(String currencyNo) {
            CurrencyNo = currencyNo;
        }

        public String getCurrencyGroupNo() {
            defaultCurrent();
            return CurrencyGroupNo;
        }

        public void setCurrencyGroupNo(String currencyGroupNo) {
            CurrencyGroupNo = currencyGroupNo;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getAutoCode() {
            return mAutoCode;
        }

        public void setAutoCode(String mAutoCode) {
            this.mAutoCode = mAutoCode;
        }

        /**
         * Runs only while CurrencyNo is empty. It prefers the "Base" currency and "Total" group
         * found anywhere in the money data; if either is missing, both come from the first entry.
         * For example, entries {USD, G1} and {Base, G2} give "Base" but no "Total", so the result
         * is USD and G1. With no money data both stay "", and the lookup repeats on the next read.
         */
        private void defaultCurrent() {
            if(CurrencyNo.equals("")){
                List<MoneyData> listData = EsDataApi.getMoneyData(getCompanyNo(), getUserNo(), getAddrTypeNo());
                for (int i = 0; i < listData.size(); i ++) {
                    if (listData.get(i) != null) {
                        if (listData.get(i).getCurrencyNo().equals("Base")) {
                            CurrencyNo = "Base";
                        }
                        if (listData.get(i).getCurrencyGroupNo().equals("Total")) {
                            CurrencyGroupNo = "Total";
                        }

                    }
                }

                // Both values are replaced together, so the pair always comes from one source.
                if (!CurrencyNo.equals("Base") || !CurrencyGroupNo.equals("Total")) {
                    if (listData.size() > 0) {
                        CurrencyNo = listData.get(0).getCurrencyNo();
                        CurrencyGroupNo = listData.get(0).getCurrencyGroupNo();
                    }
                }
            }
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this)
                return true;

            if (!(obj instanceof LoginAccount))
                return false;

            LoginAccount account = (LoginAccount)obj;
            // Compares password, auto code and currency too, so two logins to the same account
            // with different passwords are not equal; lookups by account key elsewhere compare the
            // fields by hand.
            return Password.equals(account.Password) && mAutoCode.equals(account.mAutoCode)
                    && CurrencyGroupNo.equals(account.CurrencyGroupNo) && CurrencyNo.equals(account.CurrencyNo)
                    && getCompanyNo().equals(account.getCompanyNo()) && getUserNo().equals(account.getUserNo())
                    && getAddrTypeNo().equals(account.getAddrTypeNo());
        }

        @Override
        public int hashCode() {
            // Sums the hashes of the same fields equals compares, keeping the two consistent; the
            // value changes once defaultCurrent fills the currency fields.
            return Password.hashCode() + mAutoCode.hashCode()
                    + CurrencyGroupNo.hashCode() + CurrencyNo.hashCode()
                    + getCompanyNo().hashCode()
                    + getUserNo().hashCode()
                    + getAddrTypeNo().hashCode();

        }

        @NonNull
        @Override
        public String toString() {
            // Shows only the identifying fields and leaves out the password.
            return "companyName : " + getCompanyName() + ", userNo : "
                    + getUserNo() + ", addressTypeNo : " + getAddrTypeNo();
        }
    }
}
