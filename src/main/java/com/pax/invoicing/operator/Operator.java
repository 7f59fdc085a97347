/*
 * ORMLite entity for the operator table with plain getters and setters for an id, a name and two
 * password strings.
 */
package com.pax.invoicing.operator;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An operator as stored in the database; userId is generated on insert.
 */
@DatabaseTable(tableName = "operator")
public class Operator {
    /**
     * Left at 0 on a new object; the database assigns the value when the row is created.
     */
    @DatabaseField(generatedId = true)
    private int userId;
    /**
     * The unique constraint makes a second row with the same name fail on insert.
     */
    @DatabaseField(unique = true)
    private String userName;
    @DatabaseField
    private String password;
    @DatabaseField
    private String gesturePwd;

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
}
