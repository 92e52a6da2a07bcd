/*
 * Lists the current account's messages newest first and opens a dialog for a tapped one.
 * updateList refills mMessages from EsMessageData and reverses it; the inner adapter reads that
 * same list, so each refill ends with a notify and an empty-view toggle. showMessage marks a
 * message read in EsSPHelper and posts an event so other screens recount unread messages. An
 * incoming unread-message event refreshes the list and shows that message at once.
 */
package com.zenbenia.ui.common.setting.message;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.MessageData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心：当前账户收到的消息，新的在前，未读的标题加粗。点击消息弹出内容并记为已读；
 * 界面打开时收到的新消息直接弹出。
 */
public class EsMessageActivity extends EsBaseActivity {

    /**
     * Shared by the click listener and the adapter, so a position maps to the same message in
     * both; it is refilled in place, never replaced.
     */
    private final List<MessageData> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_message;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolbar = findViewById(R.id.es_activity_message_toolbar);
        toolbar.setSimpleBack(getString(R.string.es_message_activity_title));
        mTvEmpty = findViewById(R.id.es_activity_message_tv_empty);
        ListView listView = findViewById(R.id.es_activity_message_lv);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMessage(mMessages.get(position));
            }
        });
        // The list is loaded before registering with EventBus; onDestroy undoes the registration.
        updateList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateList() {
        mMessages.clear();
        mMessages.addAll(EsMessageData.getInstance().getCurrentUserMsgData());
        // Reversed so that the source's last entries come first; e.g. stored a, b, c show as c, b,
        // a.
        Collections.reverse(mMessages);
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 弹出消息内容并记为已读，通知各界面刷新未读数
     */
    private void showMessage(MessageData data) {
        new EsCustomTipsDialog(this, data.getTitle(), data.getContent()).show();
        // The read event is posted only the first time a message is opened; reopening it sends
        // nothing, yet the list is still refreshed so a newly read title loses its bold.
        if (!EsSPHelper.getMessageHasBeenRead(this, data.getMsgId())) {
            EsSPHelper.setMessageHasBeenRead(this, data.getMsgId());
            EventBus.getDefault().post(new EsEventMessage(11, 27));
        }
        updateList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // 11-25 收到未读消息，数据为该消息
        if (message.getSender() == 11 && message.getAction() == 25) {
            updateList();
            // The list is refreshed even when the event carries no MessageData, but the dialog
            // opens only for one.
            if (message.getData() instanceof MessageData) {
                showMessage((MessageData) message.getData());
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow a message across refills.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; every field is set below because a reused view still
            // holds the previous message.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.es_item_message, parent, false);
            MessageData data = mMessages.get(position);
            TextView title = view.findViewById(R.id.es_item_message_tv_title);
            title.setText(data.getTitle());
            // Read state is looked up on each bind, so a message marked read shows in normal
            // weight once the list redraws.
            title.setTypeface(null, EsSPHelper.getMessageHasBeenRead(parent.getContext(), data.getMsgId())
                    ? Typeface.NORMAL : Typeface.BOLD);
            ((TextView) view.findViewById(R.id.es_item_message_tv_time)).setText(data.getSendDateTime());
            ((TextView) view.findViewById(R.id.es_item_message_tv_content)).setText(data.getContent());
            return view;
        }
    }
}
