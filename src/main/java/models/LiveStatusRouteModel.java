/*
 * A plain holder for one stop in a train's live running status. Times, dates, distance and delay
 * are Strings as received from the service, and the station is held twice: as the station string
 * and as a StationNameCodeModel. Two boolean flags record progress past the stop. Nothing is
 * computed here; the values are only stored by setters and returned by getters.
 */
package models;

/**
 * One stop of a running train: its schedule, actual times and whether the train has reached or left it. Nothing is validated.
 */
public class LiveStatusRouteModel {

    String no;
    String station;
    /**
     * This is kept beside the station string and both may be set, since they are independent
     * fields; getters return whichever was stored.
     */
    StationNameCodeModel stationNameCode;
    String scheduledArrival;
    String scheduledDeparture;
    String actualArrival;
    String actualDeparture;
    /**
     * Dates are kept apart from the times above, so a late train's actual arrival date can differ
     * from its scheduled one.
     */
    String scheduledArrivalDate;
    String actualArrivalDate;
    String day;
    String distance;
    /**
     * lateMinutes is text, so adding or comparing delays means parsing it first; a null or
     * non-numeric value is stored as is.
     */
    String lateMinutes;
    String status;
    /**
     * Both flags default to false, so a stop whose flags were never set reads as neither reached
     * nor left.
     */
    boolean hasArrived;
    boolean hasDeparted;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public StationNameCodeModel getStationNameCode() {
        return stationNameCode;
    }

    public void setStationNameCode(StationNameCodeModel stationNameCode) {
        this.stationNameCode = stationNameCode;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(String scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public void setScheduledDeparture(String scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(String actualArrival) {
        this.actualArrival = actualArrival;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public void setActualDeparture(String actualDeparture) {
        this.actualDeparture = actualDeparture;
    }

    public String getScheduledArrivalDate() {
        return scheduledArrivalDate;
    }

    public void setScheduledArrivalDate(String scheduledArrivalDate) {
        this.scheduledArrivalDate = scheduledArrivalDate;
    }

    public String getActualArrivalDate() {
        return actualArrivalDate;
    }

    public void setActualArrivalDate(String actualArrivalDate) {
        this.actualArrivalDate = actualArrivalDate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLateMinutes() {
        return lateMinutes;
    }

    public void setLateMinutes(String lateMinutes) {
        this.lateMinutes = lateMinutes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The getter name follows the field name with "is" added, giving isHasArrived.
     */
    public boolean isHasArrived() {
        return hasArrived;
    }

    public void setHasArrived(boolean hasArrived) {
        this.hasArrived = hasArrived;
    }

    public boolean isHasDeparted() {
        return hasDeparted;
    }

    public void setHasDeparted(boolean hasDeparted) {
        this.hasDeparted = hasDeparted;
    }
}
