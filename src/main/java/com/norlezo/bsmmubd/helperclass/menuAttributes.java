/*
 * Holds one menu's fields, which are set only in the constructor and read through getters;
 * MenuAdapter displays the menu name.
 */
package com.norlezo.bsmmubd.helperclass;

public class menuAttributes {
    private String menu_name, content, menu_type, app_id, app_code, menuId;

    private int submenu;

    public int getSubmenu() {
        return submenu;
    }

    /**
     * The parameter order differs from the field order: menu name comes first and menuid sixth, so
     * callers must pass arguments in this order.
     */
    public menuAttributes(String menu_name, String content, String menu_type, String app_id, String app_code, String menuid, int submenu) {
        this.content = content;
        this.menu_type = menu_type;
        this.app_id = app_id;
        this.app_code = app_code;
        this.menu_name = menu_name;
        this.menuId = menuid;
        this.submenu = submenu;
    }

    public String getApp_code() {
        return app_code;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getContent() {
        return content;
    }
}
