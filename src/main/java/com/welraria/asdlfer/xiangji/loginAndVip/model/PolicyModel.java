package com.welraria.asdlfer.xiangji.loginAndVip.model;

/**
 * The server's answer to api/getPolicy: code 200 with the privacy policy's text in obj.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
