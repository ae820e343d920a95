/*
 * Holds one contact entry for listing and search: the owner uid, name and phone number, block and
 * registration flags kept as strings, and sort letters, a sort key and a short pinyin form used to
 * group and filter by initials. Beyond its three constructors it has only getters and setters.
 */
package com.evrobex.app.bean;

/**
 * 联系人
 */

public class ContactProxy {
  private String uid;//用户id
    private String blockid;
    /**
     * The flags are strings, so callers test them with equals against the exact text they store,
     * not as booleans.
     */
    private String blocked;//是否被禁忌
    private String registered;//是否注册
    private String name;//姓名
    private String phonenum;//电话号码
    private String sortLetters;//分类搜索 首字母
    private String sort_key;//分类搜索使用
    private String shortpinyin;//简拼

    public ContactProxy() {
    }
    /**
     * Sets only phonenum; id and every other field stay null.
     */
    public ContactProxy(String  phonenum) {
        this.phonenum=phonenum;
    }
    /**
     * Takes id first and then the strings in field order; id goes into the Long field declared
     * after the constructors.
     */
    public ContactProxy(Long id,String uid,String blockid,String blocked,
                        String registered,String name,String phonenum,String sortLetters,String sort_key
    ,String shortpinyin ) {
        this.id=id;
        this.uid=uid;
        this.blockid=blockid;
        this.blocked=blocked;
        this.registered=registered;
        this.name=name;
        this.phonenum=phonenum;
        this.sortLetters=sortLetters;
        this.sort_key=sort_key;
        this.shortpinyin=shortpinyin;
    }
    /**
     * Boxed Long, so a contact built by the no-arg or phone-only constructor returns null from
     * getId().
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getShortpinyin() {
        return shortpinyin;
    }

    public void setShortpinyin(String shortpinyin) {
        this.shortpinyin = shortpinyin;
    }
}
