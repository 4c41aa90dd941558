/*
 * Realm record of one voucher won from a coupon, unique by its integer id, with the code the user
 * shows and its description.
 */
package com.zalvinia.eventapp.library.data.realm_models.redeem_coupon_results;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * a voucher the user won by redeeming a coupon
 */
public class UserVoucher extends RealmObject {

    /**
     * Being the primary key, a second voucher with an id already stored cannot be saved as a
     * separate row.
     */
    @PrimaryKey
    private int id;
    private String code;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
