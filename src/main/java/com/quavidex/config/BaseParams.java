/*
 * Holds shared constants: the default map centre, a search URL prefix that ends in "keyword=" for
 * a keyword to be appended, and two handler message codes.
 */
package com.quavidex.config;

import com.baidu.mapapi.model.LatLng;

public class BaseParams {
    public static LatLng MAP_CENTER_OF_SHANGHAI = new LatLng(31.222718, 121.424183);
    public static final String SEARCH_BASE_API = "http://203.0.113.10/v4/common/house?keyword=";

    //handler message　constant
    public static final int MESSAGE_INTRODUCTION_BN_SHOW = 74241;
    public static final int MESSAGE_INTRODUCTION_BN_GONE = 74242;


}
