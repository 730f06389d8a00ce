/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: the chat screen, a plain list of the messages MQMessageManager holds ("agent:text"),
 * to which messages delivered while it is open are added.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;

public class MQConversationActivity extends Activity {
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MQMessage message = MQMessageManager.getInstance(context)
                    .getMQMessage(intent.getStringExtra("msgId"));
            if (message != null) {
                adapter.add(message.getAgent_nickname() + ":" + message.getContent());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (MQMessage message : MQMessageManager.getInstance(this).getMessages()) {
            adapter.add(message.getAgent_nickname() + ":" + message.getContent());
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("new_msg_received_action"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
