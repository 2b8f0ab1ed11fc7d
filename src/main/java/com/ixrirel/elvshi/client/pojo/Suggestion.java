package com.ixrirel.elvshi.client.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A suggestion or complaint with its replies. CStat 0 means it has not been read since it changed.
 */
public class Suggestion implements Serializable {
    public int ID;
    public int HfCount;
    public int CStat;
    public String Title;
    public String AddTime;
    public String CustName;
    public String Mobile;
    public String CaseId;
    public String CaseIdTxt;
    public String Des;
    /** Comma-separated URLs of the attached files. */
    public String FileList;
    public List<Reply> children;

    public String[] getFujians() {
        return FileList.split(",");
    }
}
