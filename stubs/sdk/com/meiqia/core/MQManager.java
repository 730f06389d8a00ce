/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: the SDK-wide switch; debug mode changes nothing here.
 */
package com.meiqia.core;

public class MQManager {
    public static void setDebugMode(boolean debugMode) {
    }
}
