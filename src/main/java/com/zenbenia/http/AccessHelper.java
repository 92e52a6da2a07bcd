/*
 * Brings up the access connection and keeps the stored table of server addresses current. startUp
 * reads an optional "ip:port" override, then hands V2 candidates to SocketHelper to choose the
 * HTTP endpoint that the public post uses, and V1 candidates to choose the server that
 * StarApiAndroid starts on. Once a V1 address is chosen, quote and history-quote candidates are
 * probed and passed to UnixJNI. Each probe outcome, HTTP reply and connect* report is written back
 * through AddressDatabaseHelper as a success or failure for that ip, port and type. If no V1
 * address is chosen within 15 seconds, a main-looper Handler posts a connect-failure QuoteEvent on
 * EventBus.
 */
package com.zenbenia.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.AddressDatabaseHelper;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.table.Address;
import com.zenbenia.http.bean.req.WebManageAddressReq;
import com.zenbenia.http.bean.rsp.WebManageAddressRsp;
import com.star.mobile.StarApiAndroid;
import com.star.mobile.UnixJNI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AccessHelper {
    private static final String TAG = "AccessHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AccessHelper INSTANCE;

    private static final String BASE_URL = "/flask/index.wsgi";
    private static final String SP_KEY_ADDRESS = "AccessAddress";

    private Context mContext;

    private int mLanguageType;
    private Address[] mV2AddressArray;
    private Address[] mV1AddressArray;
    /**
     * Set by the first V1 probe that succeeds and null until then; startUp, restartUp and the
     * timeout handler all branch on it.
     */
    private Address mV1Address;
    /**
     * Endpoint for the public post; it stays null, so post returns false, until V2 selection
     * reports an address.
     */
    private Address mV2Address;
    /**
     * startUp sets this to 10 and the first V1 selection adds 1, so a timeout before any selection
     * reports error code 10, and 11 means a V1 address was chosen.
     */
    private int mStartUpStatus;

    private AddressDatabaseHelper mAddressHelper;

    private static final int MSG_V1_START_UP_TIME_OUT = 0;
    /**
     * 15 * 1000 = 15000 milliseconds.
     */
    private static final int DELAY_TIME_OUT = 15 * 1000;

    /**
     * Runs on the main looper, so the timeout check and the failure event happen on the UI thread
     * whatever thread scheduled the message.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_V1_START_UP_TIME_OUT) {
                // Drops any other queued timeout, so an early failure sent by onSelectFail and the
                // delayed 15-second message do not both post a failure event.
                mHandle.removeMessages(MSG_V1_START_UP_TIME_OUT);
                if (mV1Address == null) {
                    sendConnectFailEvent();
                }
            }
            return false;
        }
    });

    private AccessHelper() {
    }

    private int checkCodeTableUpdateInfo() {
        return CodeTable.getInstance().getUpdateCode();
    }

    private String getAccessUrl(String ip, int port) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append(ip);
        builder.append(":");
        builder.append(port);
        builder.append(BASE_URL);
        return builder.toString();
    }

    public static AccessHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AccessHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccessHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A new OkHttpClient is built for each request; enqueue returns at once and the callback runs
     * later on an OkHttp worker thread.
     */
    private void post(String url, String body, Callback callback) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, body);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    private void selectHisQuoteAddress() {
        // Candidates come from stored type 20, the same type the connectHisQuote* methods record
        // results under.
        final Address[] addresses = mAddressHelper.getAddressArray(20);
        SocketHelper socketHelper = new SocketHelper();
        socketHelper.selectAddress(addresses, new SocketHelper.SocketCallback() {
            @Override
            public void onSelectAddr(Address address) {
                UnixJNI.S_HisQuoteStartup(address.getIp(), address.getPort());
            }

            @Override
            public void onSelectFail(int errorCode) {
                // On failure every non-null candidate is marked as failed, not only the one last
                // tried.
                for (Address address : addresses) {
                    if (address != null) {
                        mAddressHelper.updateAddress(address.getIp(), address.getPort(), address.getType(), address.getRemark(), false);
                    }
                }
            }
        });
    }

    private void selectQuoteAddress() {
        // Candidates come from stored type 10, matching the type used by connectQuoteSuccess and
        // connectQuoteFail.
        final Address[] addresses = mAddressHelper.getAddressArray(10);
        SocketHelper socketHelper = new SocketHelper();
        socketHelper.selectAddress(addresses, new SocketHelper.SocketCallback() {
            @Override
            public void onSelectAddr(Address address) {
                UnixJNI.S_QuoteStartup(address.getIp(), address.getPort());
            }

            @Override
            public void onSelectFail(int errorCode) {
                for (Address address : addresses) {
                    if (address != null) {
                        mAddressHelper.updateAddress(address.getIp(), address.getPort(), address.getType(), address.getRemark(), false);
                    }
                }
            }
        });
    }

    private void sendConnectFailEvent() {
        QuoteEvent.Builder builder = new QuoteEvent.Builder(4);
        builder.setSrvChain(true);
        // The receiver gets the current startup status as the error code, so it can tell whether
        // V1 selection ever succeeded.
        builder.setSrvErrorCode(mStartUpStatus);
        EsLog.d("AccessHelper", "start up status " + mStartUpStatus);
        EventBus.getDefault().post(builder.buildEvent());
    }

    /**
     * Starts the V1 probe and arms the 15-second timeout right after it, so the failure event
     * fires if onSelectAddr never stores an address.
     */
    private void starUpV1Access(Address[] addresses) {
        EsLog.d(TAG, "starUpV1Access onSelectAddr");
        SocketHelper socketHelper = new SocketHelper();
        socketHelper.selectAddress(addresses, new SocketHelper.SocketCallback() {
            @Override
            public void onSelectAddr(Address address) {
                synchronized (this) {
                    // Only the first non-null address is acted on; later reports find mV1Address
                    // already set and are ignored.
                    if (address != null && mV1Address == null) {
                        mHandle.removeMessages(MSG_V1_START_UP_TIME_OUT);
                        mStartUpStatus += 1;
                        EsLog.d(TAG, "starUpV1Access onSelectAddr: addr = " + address.toString() + ", status = " + mStartUpStatus);
                        mV1Address = address;
                        // The current code-table update code goes to the native startup call
                        // together with the language chosen in startUp.
                        int updateCode = checkCodeTableUpdateInfo();
                        StarApiAndroid.S_Startup(mLanguageType, updateCode, address.getIp(), address.getPort());
                        // The quote and history-quote probes only begin after the V1 startup call
                        // has been issued.
                        selectQuoteAddress();
                        selectHisQuoteAddress();
                    }
                }
            }
            @Override
            public void onSelectFail(int errorCode) {
                // Error code 1 clears all pending messages and reports the failure at once instead
                // of waiting out the timeout.
                if (errorCode == 1) {
                    mHandle.removeCallbacksAndMessages(null);
                    mHandle.sendEmptyMessage(MSG_V1_START_UP_TIME_OUT);
                }
                EsLog.d(TAG, "starUpV1Access onSelectAddr: error = " + errorCode + ", status = " + mStartUpStatus);
            }
        });
        // Report a connect failure if no V1 address was selected in time
        mHandle.sendEmptyMessageDelayed(MSG_V1_START_UP_TIME_OUT, DELAY_TIME_OUT);
    }

    private void updateAddress(Address[] addresses) {
        SocketHelper socketHelper = new SocketHelper();
        socketHelper.selectAddress(addresses, new SocketHelper.SocketCallback() {
            @Override
            public void onSelectAddr(Address address) {
                // Stored before the request is sent, because the public post reads mV2Address to
                // build the URL.
                mV2Address = address;
                WebManageAddressReq webManageAddressReq = new WebManageAddressReq();
                Callback callback = new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (address != null) {
                            mAddressHelper.updateAddress(address.getIp(), address.getPort(), 1, address.getRemark(), false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads the whole response body as a string; a null parse result counts as
                        // a failed address.
                        String result = response.body().string();
                        WebManageAddressRsp addressRsp = WebManageAddressRsp.parseObject(result);
                        if (addressRsp != null) {
                            Address[] v2Addresses = addressRsp.getV2Address();
                            // Each V2 address returned by the server is stored as working under
                            // type 1 before the chosen address is also marked working.
                            if (v2Addresses.length > 0) {
                                for (Address v2Address : v2Addresses) {
                                    if (v2Address != null) {
                                        mAddressHelper.updateAddress(v2Address.getIp(), v2Address.getPort(), 1, v2Address.getRemark(), true);
                                    }
                                }
                            }
                            mAddressHelper.updateAddress(address.getIp(), address.getPort(), 1, address.getRemark(), true);
                        } else {
                            if (address == null) {
                                return;
                            }
                            mAddressHelper.updateAddress(address.getIp(), address.getPort(), 1, address.getRemark(), false);
                        }
                    }
                };
                // Calls the public post, which builds the URL from the mV2Address set just above
                // and sends the request JSON.
                post(webManageAddressReq.getJson(), callback);
            }

            @Override
            public void onSelectFail(int errorCode) {
                // When no V2 candidate can be selected, every non-null one is recorded as failed
                // under type 1.
                for (Address address : addresses) {
                    if (address != null) {
                        mAddressHelper.updateAddress(address.getIp(), address.getPort(), 1, address.getRemark(), false);
                    }
                }
            }
        });
    }

    /**
     * The connect* methods record an outcome for one address under a fixed type: 20 for history
     * quote, 10 for quote and 0 for V1, always with an empty remark. Each returns silently before
     * startUp has created the database helper or when addr is null.
     */
    public void connectHisQuoteFail(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 20, "", false);
    }

    public void connectHisQuoteSuccess(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 20, "", true);
    }

    public void connectQuoteFail(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 10, "", false);
    }

    public void connectQuoteSuccess(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 10, "", true);
    }

    public void connectV1Fail(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 0, "", false);
    }

    public void connectV1Success(AddrInfo addr) {
        if (mAddressHelper == null || addr == null) {
            return;
        }
        mAddressHelper.updateAddress(addr.getIp(), addr.getPort(), 0, "", true);
    }

    /**
     * Returns false without sending anything until a V2 address has been selected; otherwise it
     * posts the body to that address asynchronously.
     */
    public boolean post(String body, Callback callback) {
        if (mV2Address == null) {
            return false;
        }
        post(getAccessUrl(mV2Address.getIp(), mV2Address.getPort()), body, callback);
        return true;
    }

    /**
     * Returns 0 when it starts address selection and 1 when a V1 address is already chosen. The
     * context, language and database helper are refreshed in both cases.
     */
    public int startUp(Context context, int languageType) {
        // mContext has to be set before getConfiguredAddress, which reads shared preferences
        // through it.
        mContext = context.getApplicationContext();
        mLanguageType = languageType;
        mAddressHelper = new AddressDatabaseHelper(context);
        CodeTable.getInstance().init(context);
        if (mV1Address == null) {
            synchronized (this) {
                mStartUpStatus = 10;
            }
            // 设置了接入地址(AccessAddress "ip:port")时只连接该地址
            Address[] configured = getConfiguredAddress();
            // A configured address replaces both candidate lists, so V1 and V2 selection probe
            // only that one address.
            mV1AddressArray = configured != null ? configured : AddressDatabaseHelper.V1_ACCESS_ADDR_ARRAY;
            mV2AddressArray = configured != null ? configured
                    : mAddressHelper.getAddressArray(AddressDatabaseHelper.ADDRESS_TYPE_ACCESS_V2);
            // V2 selection is started first; the two probes report back independently through
            // their callbacks.
            updateAddress(mV2AddressArray);
            starUpV1Access(mV1AddressArray);
            return 0;
        }
        return 1;
    }

    /**
     * Returns null when no address is configured, when there is no colon after the first
     * character, or when the port is not a number.
     */
    private Address[] getConfiguredAddress() {
        String address = EsSPHelperProxy.getSP(mContext).getString(SP_KEY_ADDRESS, "");
        // The last colon splits host from port, so "h:9000" gives host "h" and port 9000, while
        // ":9000" (colon at 0) and "" (colon at -1) give null.
        int colon = address.lastIndexOf(':');
        try {
            return colon > 0 ? new Address[]{new Address(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1)))} : null;
        } catch (NumberFormatException e) {
            EsLog.e(TAG, "AccessAddress " + address, e);
            return null;
        }
    }

    /**
     * 已连接接入服务器时重新启动，行情库按当前的代码表有效位重新同步代码表
     */
    public int restartUp() {
        // Returns -1 when no V1 address has been chosen; otherwise it returns the native startup
        // result for that address.
        if (mV1Address == null) {
            return -1;
        }
        return StarApiAndroid.S_Startup(mLanguageType, checkCodeTableUpdateInfo(),
                mV1Address.getIp(), mV1Address.getPort());
    }

    /**
     * Records the given address as working under its own type and remark; it assumes startUp has
     * already created the database helper.
     */
    public void updateQuoteAddress(Address address) {
        if (address == null) {
            return;
        }
        mAddressHelper.updateAddress(address.getIp(), address.getPort(), address.getType(), address.getRemark(), true);
    }
}
