/*
 * A plain holder for one weekday's running flag, with two String fields that stay null until set.
 */
package models;

/**
 * A weekday code and the service's Y/N flag for whether the train runs on it. Nothing is validated.
 */
public class DayModel {

    String dayCode;
    /**
     * runs is kept as text, so the service's "Y"/"N" must be compared as a String.
     */
    String runs;

    public String getDayCode() {
        return dayCode;
    }

    public void setDayCode(String dayCode) {
        this.dayCode = dayCode;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }
}
