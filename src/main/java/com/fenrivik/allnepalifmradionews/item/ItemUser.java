/*
 * Holds a user's id, name, email, mobile, auth id and login type, all as Strings. Implementing
 * Serializable lets Java serialization write an instance, which works because every field is a
 * String.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.io.Serializable;

public class ItemUser implements Serializable {

    public String id;
    public String name;
    public String email;
    public String mobile;
    public String authId;
    public String loginType;

    /**
     * The parameter authID is stored in the field authId, which getAuthID returns.
     */
    public ItemUser(String id, String name, String email, String mobile, String authID, String loginType) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.authId = authID;
        this.loginType = loginType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAuthID() {
        return authId;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Only id, name, email and mobile have setters; authId and loginType change only through the
     * constructor or the public fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
