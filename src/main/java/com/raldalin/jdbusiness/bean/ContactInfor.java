/*
 * Plain field holder for list rows parsed from JSON; any field a given list doesn't send stays
 * null.
 */
package com.raldalin.jdbusiness.bean;

/**
 * Row of the balance records, the withdrawal records and the team list; each uses a part of the
 * fields.
 */
public class ContactInfor {
    public String BaseCreateTime;
    /**
     * "1" income, "2" expense.
     */
    public String EnumInOut;
    /**
     * Kept as the String that was sent, not converted to a number.
     */
    public String Amount;
    /**
     * "1" under review, "2" done, "3" failed.
     */
    public String EnumVerifyStatus;
    public String NickName;
    public String Phone;
}
