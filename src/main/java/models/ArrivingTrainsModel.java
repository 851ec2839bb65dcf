/*
 * A plain data holder for one row of the arriving-trains result, filled through setters and read
 * through getters. Every value is a String, kept exactly as the service sends it, and is null
 * until set.
 */
package models;

/**
 * One train due at a station: scheduled, actual and delay times as the service gives them. Nothing is validated.
 */
public class ArrivingTrainsModel {

    /**
     * The fields are package-private, so other classes in models can read them without the
     * getters.
     */
    String number;
    String name;
    String scharr;
    String schdep;
    /**
     * The times and delays are kept as text, so any comparison or arithmetic must parse them
     * first.
     */
    String actarr;
    String actdep;
    String delayarr;
    String delaydep;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScharr() {
        return scharr;
    }

    public void setScharr(String scharr) {
        this.scharr = scharr;
    }

    public String getSchdep() {
        return schdep;
    }

    public void setSchdep(String schdep) {
        this.schdep = schdep;
    }

    public String getActarr() {
        return actarr;
    }

    public void setActarr(String actarr) {
        this.actarr = actarr;
    }

    public String getActdep() {
        return actdep;
    }

    public void setActdep(String actdep) {
        this.actdep = actdep;
    }

    public String getDelayarr() {
        return delayarr;
    }

    public void setDelayarr(String delayarr) {
        this.delayarr = delayarr;
    }

    public String getDelaydep() {
        return delaydep;
    }

    public void setDelaydep(String delaydep) {
        this.delaydep = delaydep;
    }
}
