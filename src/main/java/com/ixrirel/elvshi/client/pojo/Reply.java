package com.ixrirel.elvshi.client.pojo;

import java.io.Serializable;

/**
 * One reply to a suggestion.
 */
public class Reply implements Serializable {
    public int ID;
    public String Name;
    public String Des;
    public String AddTime;
    /** Comma-separated URLs of the attached files. */
    public String FileList;

    public String[] getFujians() {
        return FileList.split(",");
    }
}
