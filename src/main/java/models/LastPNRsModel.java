/*
 * Data holder for one stored PNR check: an id, the PNR number, the last status seen and when it
 * was checked. All four are plain strings with getters and setters.
 */
package models;

public class LastPNRsModel {

    String id;
    String PNRNumber;
    String lastKnownStatus;
    /**
     * checkedOn is kept as free text, and no date format is enforced here.
     */
    String checkedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPNRNumber() {
        return PNRNumber;
    }

    public void setPNRNumber(String PNRNumber) {
        this.PNRNumber = PNRNumber;
    }

    public String getLastKnownStatus() {
        return lastKnownStatus;
    }

    public void setLastKnownStatus(String lastKnownStatus) {
        this.lastKnownStatus = lastKnownStatus;
    }

    public String getCheckedOn() {
        return checkedOn;
    }

    public void setCheckedOn(String checkedOn) {
        this.checkedOn = checkedOn;
    }
}
