/*
 * Plain holder for an operator's number, name, password and gesture password. OperatorServiceImpl
 * converts it to and from the stored Operator.
 */
package com.pax.invoicing.data.user;

public class OperatorEntity{
    /**
     * Stays 0 until set, and OperatorServiceImpl.update rejects any entity whose id is still 0.
     */
    private int userId; // 操作员编号
    private String userName; // 操作员名字
    private String password; // 操作员密码
    private String gesturePwd; // 手势密码

    public int getUserId() {
      return userId;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGesturePwd() {
        return gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    @Override
    public String toString() {
        // Unset string fields print as null. For userId 3 and userName a, the text starts
        // OperatorBizEntity{userId='3'userName='a'.
        StringBuilder sb = new StringBuilder();
        sb.append("OperatorBizEntity");
        sb.append("{userId='").append(userId).append("\'");
        sb.append("userName='").append(userName).append('\'');
        sb.append(", password='").append(password).append('\'');
        sb.append(", gesturePwd='").append(gesturePwd).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
