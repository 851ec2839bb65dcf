/*
 * A plain holder for one timetable stop. Times, stop length, day and distance are Strings as
 * received, and the station is a nested StationNameCodeModel.
 */
package models;

/**
 * One stop on a train's timetable. Nothing is validated.
 */
public class RouteModel {

    String no;
    String arrivalTime;
    String departureTime;
    /**
     * All timing values are text, so any duration or arithmetic needs parsing; the holder does
     * none.
     */
    String stopTime;
    String day;
    String distance;
    /**
     * The station object is stored by reference and may be null until setStation is called.
     */
    StationNameCodeModel station;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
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

    public StationNameCodeModel getStation() {
        return station;
    }

    public void setStation(StationNameCodeModel station) {
        this.station = station;
    }
}
