/*
 * Holds a single user ID string, set through the constructor or the setter and read back through
 * the getter.
 */
package com.obvivio.modular.login.model;

/**
 * 
 *<p>类描述：（登陆数据）</p>
 */
public class LoginMoblie {
	 // 用户ID
    private String userId;
    public LoginMoblie(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
