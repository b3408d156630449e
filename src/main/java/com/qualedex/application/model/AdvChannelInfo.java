/*
 * Request body pairing a channel name with the number of adverts wanted; both are set only through
 * the constructor.
 */
package com.qualedex.application.model;

/**
 * Requested advert channel and how many adverts to return; sent as JSON.
 */
public class AdvChannelInfo {

    private String channel;
    private int num;

    public AdvChannelInfo(String channel, int num) {
        this.channel = channel;
        this.num = num;
    }
}
