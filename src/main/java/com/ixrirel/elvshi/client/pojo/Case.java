package com.ixrirel.elvshi.client.pojo;

import java.io.Serializable;

/**
 * A case as the server returns it. Cols is its kind, 1 to 5, and picks the Case1…Case5 screen that
 * shows it; ColsTxt is the kind's label.
 */
public class Case implements Serializable {
    public String ID;
    public int Cols;
    public String ColsTxt;
    public String AyMake;
    public String AyTxt;
    public String Begtime;
    public String TDfdsr;
    public String ZBLS;
    public String Slfy;
    public String Slfy1;
    public String Slfy2;
    public String Slfy3;
    public String Slfy4;
    public String Ssbd;
    public String Price;
    public String PayCols;
    public String IsBuTie;
    public String BuTiePrice;
    public String TSscx;
    public String TSsdw;
    public String AjXz;
    public String AjLy;
    public String DLShenFen;
    public String Province;
    public String City;
    public String CaseTime1;
    public String CaseTime2;
    public String Des;
}
