/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had. It has no emoticon images, so the text comes back as it is, as a SpannableString.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.text.SpannableString;

public class MQEmotionUtil {
    public static SpannableString getEmotionText(Context context, String text, int size) {
        return new SpannableString(text);
    }
}
