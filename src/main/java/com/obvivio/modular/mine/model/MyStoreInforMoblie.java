/*
 * Holds one store's id, name and two contact numbers, plus the list of MycarInforMoblie cars
 * linked to it. It has plain getters and setters, and no field is checked or given a default.
 */
package com.obvivio.modular.mine.model;

import java.util.List;

/**
 * 说明： 商家信息及其车辆列表
 */
public class MyStoreInforMoblie {
    private String storeid;
    private String storephone;
    private String storetel;
    private String storeName;
    private List<MycarInforMoblie> moblies;

    public String getStorephone() {
        return storephone;
    }

    public void setStorephone(String storephone) {
        this.storephone = storephone;
    }

    public String getStoretel() {
        return storetel;
    }

    public void setStoretel(String storetel) {
        this.storetel = storetel;
    }

    /**
     * Alias of getStorephone: this pair and getStorephone/setStorephone read and write the same
     * storephone field.
     */
    public String getStorePhoneNum() {
        return storephone;
    }

    public void setStorePhoneNum(String storePhoneNum) {
        this.storephone = storePhoneNum;
    }
    /**
     * 3个参数的构造函数
     */
    public MyStoreInforMoblie(String storeid, String storeName,
                              List<MycarInforMoblie> moblies) {
        // Only the id, name and car list are set; storephone and storetel stay null until a setter
        // runs. The list reference is stored as passed, so later changes the caller makes to it
        // show here.
        this.storeid = storeid;
        this.storeName = storeName;
        this.moblies = moblies;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<MycarInforMoblie> getMoblies() {
        return moblies;
    }

    public void setMoblies(List<MycarInforMoblie> moblies) {
        this.moblies = moblies;
    }
}
