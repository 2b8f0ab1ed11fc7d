package com.ixrirel.elvshi.client.pojo;

/**
 * The logged-in user as the server returns it at login.
 */
public class User {
    public String Mobile;
    public String WCName;
}
