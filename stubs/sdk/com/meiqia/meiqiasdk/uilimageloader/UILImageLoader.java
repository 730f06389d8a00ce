/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: the image loader handed to MQConfig.init. The stand-in chat screen shows no images,
 * so it holds nothing.
 */
package com.meiqia.meiqiasdk.uilimageloader;

public class UILImageLoader {
}
