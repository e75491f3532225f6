/*
 * ORMLite persists this as one table row per user, the same object that is parsed from the login
 * reply. Each annotated field is a column. id is generated by the database, has no getter or
 * setter, and stays 0 until the row is inserted.
 */
package com.fenrebex.zhonglianyigou.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user, as returned by the login request (result.result) and kept in the local
 * database. Field names are the JSON keys and the column names AuserDBHelper queries.
 */
@DatabaseTable
public class Auser {

    /**
     * The database assigns this on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as received.
     */
    @DatabaseField
    private String token;
    @DatabaseField
    private String mobile;
    /**
     * "1" customer, "2" seller.
     */
    @DatabaseField
    private String role;
    /**
     * voucher and volume each pair with a _gift field; all are text.
     */
    @DatabaseField
    private String voucher;
    @DatabaseField
    private String voucher_gift;
    @DatabaseField
    private String volume;
    @DatabaseField
    private String volume_gift;

    /**
     * ORMLite needs this public no-argument constructor to build rows it reads back.
     */
    public Auser() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getVoucher_gift() {
        return voucher_gift;
    }

    public void setVoucher_gift(String voucher_gift) {
        this.voucher_gift = voucher_gift;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume_gift() {
        return volume_gift;
    }

    public void setVolume_gift(String volume_gift) {
        this.volume_gift = volume_gift;
    }
}
