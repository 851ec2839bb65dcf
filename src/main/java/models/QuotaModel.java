/*
 * A plain holder pairing a quota's display name with its code. Both are Strings and stay null
 * until set.
 */
package models;

/**
 * A booking quota's name and code. Nothing is validated.
 */
public class QuotaModel {

    String quotaName;
    String quotaCode;

    public String getQuotaName() {
        return quotaName;
    }

    public void setQuotaName(String quotaName) {
        this.quotaName = quotaName;
    }

    public String getQuotaCode() {
        return quotaCode;
    }

    public void setQuotaCode(String quotaCode) {
        this.quotaCode = quotaCode;
    }
}
