/*
 * Handles local broadcasts from the customer-service SDK. For a new-message broadcast it looks up
 * the message by its msgId extra and turns its text into a span with emotion images. It then posts
 * a notification titled with the agent nickname, which opens the conversation screen when tapped.
 * The agent-typing broadcast is ignored, and an agent-change broadcast only queries the current
 * agent.
 */
package com.rp.repai.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.meiqiasdk.util.MQEmotionUtil;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.ssgou.xianyu.R;

public class MessageReceiver extends BroadcastReceiver {

	private SpannableString content;
	private WindowManager wm;
	private TextView tvName, tvContent;
	private RelativeLayout meiqia;
	private View view;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 当接收到新消息的广播时，在通知栏显示通知消息，点击通知消息时，跳转到客服会话页面
		if ("new_msg_received_action".equals(action)) {
			final String msgId = intent
					.getStringExtra("msgId");
			final MQMessageManager mqMessageManager = MQMessageManager
					.getInstance(context);
			MQMessage mqMessage = mqMessageManager.getMQMessage(msgId);
			Log.i("xiaoxi", mqMessage.getContent() + "");
			Log.i("xiaoxi", mqMessage.getAgent_nickname() + "");
			// Emotion codes in the text become images of size 20, and the result is kept in the
			// content field.
			content = MQEmotionUtil.getEmotionText(context,
					mqMessage.getContent(), 20);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context);
			// 自定义大图标
			BitmapDrawable btd=(BitmapDrawable)context.getResources().getDrawable(R.drawable.repai_meiqia);
			Bitmap mBitmap=btd.getBitmap();
			int smallIcon = R.drawable.repai_meiqia;
			notificationBuilder.setLargeIcon(mBitmap);							
			notificationBuilder.setSmallIcon(smallIcon);
			notificationBuilder.setContentTitle(mqMessage.getAgent_nickname()+":");
			notificationBuilder.setContentText(content);

			// Concatenating the span with a string keeps only its plain text, so the ticker
			// carries no emotion images.
			String ticker = mqMessage.getAgent_nickname() + ":" + content;
			notificationBuilder.setTicker(ticker);
			Intent notificationIntent = new MQIntentBuilder(context).build();
			// With request code 0 and no flags, an existing PendingIntent that matches this one is
			// reused as it stands.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notificationBuilder.setContentIntent(pendingIntent);
			Notification notification = notificationBuilder.getNotification();
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// A fixed id of 0 makes each new message replace the previous notification instead of
			// adding another.
			notificationManager.notify(0, notification);
		}
		// 客服正在输入的广播不做处理
		else if ("agent_inputting_action".equals(action)) {
		}
		else if ("agent_change_action".equals(action)) {
			final MQMessageManager mqMessageManager = MQMessageManager
					.getInstance(context);
			// The returned agent is not used.
			mqMessageManager.getCurrentAgent();
		}
	}
}
