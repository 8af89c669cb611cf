package com.welvoto.app60369.Utils;

/** HTTP methods, reply keys and the intent bundle key. */
public class Const {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String SUCCESS = "success";
    public static final String TRUE = "true";
    public static final String DATA = "data";
    public static final String extra = "extra";
}
