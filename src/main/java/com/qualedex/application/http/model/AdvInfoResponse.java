/*
 * Wraps the advert answer: one field per channel, each holding its list of Advert items.
 */
package com.qualedex.application.http.model;

import com.qualedex.application.model.Advert;

import java.util.List;

/**
 * Adverts per channel; only the splash channel AD_APPKP is requested.
 */
public class AdvInfoResponse {

    public AdvInfo AD_APPKP;

    public static class AdvInfo {
        public List<Advert> items;
    }
}
