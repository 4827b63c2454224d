package com.norlezo.bsmmubd.helperclass;

/**
 * Addresses of the content server's services, all under one base address.
 */
public class JsonLinks {
    // the content server: here the stubs/ replacement on this machine
    public static String server = "http://127.0.0.1:8089/";
    public static String menuList = server + "menuList";
    public static String submenuList = server + "submenuList";
    public static String getGallery = server + "getGallery";
    public static String getVideo = server + "getVideo";
}
