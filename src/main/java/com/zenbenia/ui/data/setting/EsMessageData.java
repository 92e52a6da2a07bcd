package com.zenbenia.ui.data.setting;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.MessageData;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.event.MessageEvent;
import com.zenbenia.ui.util.EsSPHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EsMessageData {

    private static EsMessageData instance;

    private Context mContext;

    private List<ReceiveMessageListener> mReceiverMessageListenerList = new ArrayList<>();
    private List<UpdateNoticeListener> mUpdateNoticeListenerList = new ArrayList<>();
    private List<NoticeDialogListener> mNoticeDialogListenerList = new ArrayList<>();
    private List<MessageData> mMessageDataList = new ArrayList<>();
    private HashMap<String, List<MessageData>> mAllMessageList = new HashMap<>();

    private EsMessageData() { }

    public static EsMessageData getInstance() {
        if (instance == null) {
            instance = new EsMessageData();
        }
        return instance;
    }

    public void initMessageData(Context context) {
        this.mContext = context;
    }

    /**
     * @param data
     * @param flag 值为true，则显示 NoticeDialog，False 则为 只读取message供MessageView调用
     */
    public void setMessageData(MessageData data, boolean flag) {
        if (data == null || data.getUserNo() == null
                || data.getCompanyNo() == null || data.getAddressNo() == null) {
            return;
        }

        data = preDealMessage(data);
        addMessageToList(data);

        //非当前登录账户不做弹出处理
        LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null
                || !data.getUserNo().equals(account.getUserNo())
                || !data.getCompanyNo().equals(account.getCompanyNo())
                || !data.getAddressNo().equals(account.getAddrTypeNo())) {
            return;
        }

        if (flag) {
            UpdateUIAndShowDialogAfterReceivingMsg(data);
        }

    }

    //非当前登录账户不做弹出处理
    public void setIsEndMessage(String company, String userName, String addrTypeNo) {
        LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null
                || !userName.equals(account.getUserNo())
                || !company.equals(account.getCompanyNo())
                || !addrTypeNo.equals(account.getAddrTypeNo())) {
            return;
        }

        MessageEvent event = new MessageEvent.MessageEventBuilder().setSender(11).setAction(26).buildEvent();
        EventBus.getDefault().post(event);

        if (mContext != null) {
            if (EsMessageData.getInstance().getUnReadMessageCount(mContext) > 0) {

                List<MessageData> listMessageData = EsMessageData.getInstance().getCurrentUserMsgData();

                int nUnReadInfoCount = 0;

                for (int i = 0; i < listMessageData.size() ; i ++) {
                    boolean hasSaved = EsSPHelper.getMessageHasBeenRead(mContext,listMessageData.get(i).getMsgId());
                    if(!hasSaved){
                        nUnReadInfoCount = i;//查找未读信息的位置,再显示置顶信息
                        break;
                    }
                }

                EsEventMessage eventMessage = new EsEventMessage(11, 25,
                        "", listMessageData.get(nUnReadInfoCount));
                EventBus.getDefault().post(eventMessage);

                if(EsSPHelperProxy.getIsUseMessageRington(mContext) && !EsUIApi.IsBackground){
                    startAlarm(mContext);
                }
            }
        }

    }

    private void UpdateUIAndShowDialogAfterReceivingMsg(MessageData data) {

        MessageEvent event = new MessageEvent.MessageEventBuilder().setSender(11).setAction(26).
                setData(data).buildEvent();
        EventBus.getDefault().post(event);

        if (mContext != null && !EsSPHelper.getMessageHasBeenRead(mContext,data.getMsgId())) {

            EsEventMessage eventMessage = new EsEventMessage(11, 25,
                    "", data);
            EventBus.getDefault().post(eventMessage);

            if(EsSPHelperProxy.getIsUseMessageRington(mContext) && !EsUIApi.IsBackground){
                startAlarm(mContext);
            }
        }
    }

    public interface UpdateNoticeListener{
        void updateNotice();
    }


    public interface ReceiveMessageListener {
        void receiveMessage(MessageData data);
    }

    public interface NoticeDialogListener {
        void showReceiveUnReadMessageByDialog(MessageData data);
    }

    private void startAlarm(Context context) {
        boolean bShock = false;
        AudioManager tAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (tAudioManager != null && tAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            bShock = true;
        }

        MediaPlayer localMediaPlayer = new MediaPlayer();
        localMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        localMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
            }
        });
        AssetFileDescriptor localAssetFileDescriptor = context.getResources().openRawResourceFd(R.raw.fill);
        try {
            localMediaPlayer
                .setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(),
                    localAssetFileDescriptor.getLength());
            localAssetFileDescriptor.close();
            localMediaPlayer.prepare();
        } catch (IOException localIOException1) {
            localMediaPlayer = null;
        }

        if ((bShock) && (localMediaPlayer != null)) {
            localMediaPlayer.start();
        }
    }

    private void addMessageToList(MessageData data) {
        mMessageDataList = mAllMessageList.get(data.getUserNo() + "#" +
                data.getCompanyNo() + "#" + data.getAddressNo());

        if (mMessageDataList == null || mMessageDataList.size() == 0) {
            mMessageDataList = new ArrayList<>();
            mMessageDataList.add(data);
        }

        for (int i = 0; i < mMessageDataList.size(); i++) {
            if (mMessageDataList.get(i).getMsgId() == data.getMsgId()) {
                break;
            }

            if (i == mMessageDataList.size() - 1) {
                mMessageDataList.add(data);
            }
        }

        mAllMessageList.put(data.getUserNo() + "#" + data.getCompanyNo() + "#" + data.getAddressNo(),
                mMessageDataList);
    }

    private MessageData preDealMessage(MessageData data) {

        if ("".equals(data.getTitle()) || data.getTitle() == null) {
            List<CloudTradeCompany> list = EsDataApi.getCloudTradeCompanyData(data.getCompanyNo(), "");
            if (list != null && list.size() > 0) {
                data.setTitle(list.get(0).getCompanyName());
            }
        }

        String messageLevel = EstarTransformation.MessageLevelType2String(mContext, data.getLevel());
        data.setTitle(data.getTitle() + messageLevel);

        if ("".equals(data.getSendDateTime()) || data.getSendDateTime() == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            data.setSendDateTime(sdf.format(date));
        }

        return data;
    }

    public HashMap<String, List<MessageData>> getMsgData() {
        return mAllMessageList;
    }

    public int getUnReadMessageCount(Context context){

        int nCount = 0;
        List<MessageData> listMessageData = EsMessageData.getInstance().getCurrentUserMsgData();

        for(MessageData data:listMessageData){
            if(!EsSPHelper.getMessageHasBeenRead(context,data.getMsgId())){
                nCount++;
            }
        }

        return nCount;
    }

    public List<MessageData> getCurrentUserMsgData() {
        List<MessageData> listCurrentUser = new ArrayList<>();
        LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();

        String strUserName = (account != null) ? account.getUserNo(): null ;

        HashMap<String, List<MessageData>> list = EsMessageData.getInstance().getMsgData();

        if (strUserName != null
               && account.getCompanyNo() != null
               && list != null) {

            if(list.get(account.getUserNo() + "#" + account.getCompanyNo() + "#" + account.getAddrTypeNo()) != null) {
                listCurrentUser.addAll(list.get(account.getUserNo() + "#" + account.getCompanyNo() + "#" + account.getAddrTypeNo()));
            }

            // 未登录已收消息
            if(list.get("") != null) {
                listCurrentUser.addAll(list.get(""));
            }
        }

        return listCurrentUser;
    }

    public int messagePositionInFirstOrLast(MessageData data){
        if(mMessageDataList.get(0).getMsgId() == data.getMsgId()){
            return 0;//在头部
        }
        else if(mMessageDataList.get(mMessageDataList.size() -1).getMsgId() == data.getMsgId()){
            return 1;//在尾部
        }
        else{
            return 2;//在中间
        }
    }

    public void removeData(String company){
        mAllMessageList.remove(company);
    }

    public void ShowUpdateNotice(){
        if(mUpdateNoticeListenerList != null && mUpdateNoticeListenerList.size() > 0){
            for(UpdateNoticeListener listener : mUpdateNoticeListenerList){
                listener.updateNotice();
            }
        }
    }
}
