package com.rp.repai;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * 客服聊天界面（打开期间 MyApplication 不弹聊天通知）
 */
public class CustomizedMQConversationActivity extends MQConversationActivity {
}
