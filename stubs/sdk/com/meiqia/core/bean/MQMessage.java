/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: one message an agent sent, as MQMessageManager holds it.
 */
package com.meiqia.core.bean;

public class MQMessage {
    private final String id;
    private final String agent_nickname;
    private final String content;

    public MQMessage(String id, String agent_nickname, String content) {
        this.id = id;
        this.agent_nickname = agent_nickname;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getAgent_nickname() {
        return agent_nickname;
    }

    public String getContent() {
        return content;
    }
}
