/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: holds, for this process, the messages the service delivered. receiveMessage is the
 * stand-in's own way in: a run or test delivers an agent's message through it as the service
 * would, and it sends the local broadcast "new_msg_received_action" with extra "msgId".
 */
package com.meiqia.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meiqia.core.bean.MQMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MQMessageManager {
    private static MQMessageManager instance;
    private final Context context;
    private final Map<String, MQMessage> messages = new LinkedHashMap<String, MQMessage>();
    private int lastId;
    private String currentAgent;

    private MQMessageManager(Context context) {
        this.context = context;
    }

    public static synchronized MQMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQMessageManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized MQMessage getMQMessage(String msgId) {
        return messages.get(msgId);
    }

    /** The nickname of the agent who sent the last message, or null before any. */
    public synchronized String getCurrentAgent() {
        return currentAgent;
    }

    /** The delivered messages, oldest first. */
    public synchronized List<MQMessage> getMessages() {
        return new ArrayList<MQMessage>(messages.values());
    }

    /** Stores an agent's message under a new msgId, announces it and returns the msgId. */
    public String receiveMessage(String agentNickname, String content) {
        String msgId;
        synchronized (this) {
            msgId = String.valueOf(++lastId);
            messages.put(msgId, new MQMessage(msgId, agentNickname, content));
            currentAgent = agentNickname;
        }
        Intent intent = new Intent("new_msg_received_action");
        intent.putExtra("msgId", msgId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return msgId;
    }
}
