/*
 * Holds the key strings for JSON fields and list-item maps; LazyAdapter reads each row's label
 * under description and its thumbnail URL under imagepath.
 */
package com.norlezo.bsmmubd.helperclass;

public class JsonFields {
    public static String menu = "Menu";
    public static String menuId = "menu_id";
    public static String menu_name = "menu_name";
    public static String app_code = "app_code";
    public static String app_id = "app_id";
    public static String menu_type = "menu_type";
    public static String content = "content";
    /**
     * The constant's name differs from its key: the string it supplies is has_submenu.
     */
    public static String submenuavailable = "has_submenu";
    public static String submenu_name = "submenu_name";
    public static String submenu_id = "submenu_id";
    public static String imagepath = "file_path";
    public static String description = "description";
    public static String videourl = "video_url";
}
