/*
 * Read-only holder of one ad entry: it has no setters, its values come from the parsed JSON, and
 * insertIntoAdsTable copies the three strings into a row.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * One entry of the master JSON's ads list.
 */
public class Ads_Model implements Serializable {

    private String ad_network;
    private String ad_type;
    private String ad_id;

    public String getAd_network() {
        return ad_network;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_id() {
        return ad_id;
    }
}
