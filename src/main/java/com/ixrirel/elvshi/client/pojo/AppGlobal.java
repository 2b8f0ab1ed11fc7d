package com.ixrirel.elvshi.client.pojo;

/**
 * State shared by every screen: the logged-in user, null when nobody is logged in.
 */
public class AppGlobal {
    public static User mUser;
}
