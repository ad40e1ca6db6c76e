/*
 * Login result with a token and a login type, Java-serializable and read through getters only.
 */
package com.renmelio.app.nets;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private String token;
    private int login_type;

    public String getToken() {
        return token;
    }

    public int getLogin_type() {
        return login_type;
    }
}
