/*
 * Holds a seat-availability answer for one train: number and name, from and to stations, the class
 * and quota asked about, and a list of per-date availability entries. Setters store the given
 * references unchanged and getters return them.
 */
package models;

import java.util.ArrayList;

public class SeatAvailabilityModel {

    String trainNumber;
    String trainName;
    StationNameCodeModel stationFrom;
    /**
     * Class and quota are held as model objects rather than plain strings.
     */
    ClassModel availabilityClass;
    StationNameCodeModel stationTo;
    /**
     * The per-date list is shared with whoever passed it in, so later edits to that list show up
     * here.
     */
    ArrayList<AvailabilityDatesModel> arrayListAvailableDates;
    QuotaModel availabilityQuota;

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public StationNameCodeModel getStationFrom() {
        return stationFrom;
    }

    public void setStationFrom(StationNameCodeModel stationFrom) {
        this.stationFrom = stationFrom;
    }

    public ClassModel getAvailabilityClass() {
        return availabilityClass;
    }

    public void setAvailabilityClass(ClassModel availabilityClass) {
        this.availabilityClass = availabilityClass;
    }

    public StationNameCodeModel getStationTo() {
        return stationTo;
    }

    public void setStationTo(StationNameCodeModel stationTo) {
        this.stationTo = stationTo;
    }

    public ArrayList<AvailabilityDatesModel> getArrayListAvailableDates() {
        return arrayListAvailableDates;
    }

    public void setArrayListAvailableDates(ArrayList<AvailabilityDatesModel> arrayListAvailableDates) {
        this.arrayListAvailableDates = arrayListAvailableDates;
    }

    public QuotaModel getAvailabilityQuota() {
        return availabilityQuota;
    }

    public void setAvailabilityQuota(QuotaModel availabilityQuota) {
        this.availabilityQuota = availabilityQuota;
    }
}
