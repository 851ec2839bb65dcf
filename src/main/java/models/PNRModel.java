/*
 * Carries the result of a PNR lookup: response code, error text, train number and name, journey
 * date, four station references, class, passenger count, chart status and a passenger list. Every
 * value is a field with a matching getter and setter and no checks. Counts and flags therefore
 * stay strings, and any parsing is left to callers.
 */
package models;

import java.util.ArrayList;

public class PNRModel {

    /**
     * The response code is stored as a String, unlike the int code passed through
     * WebControllerInterface.
     */
    String responseCode;
    String pnr;
    String trainNumber;
    String trainName;
    String dateOfJourney;
    /**
     * Each of the four station fields stores whatever object its setter receives, so one instance
     * may end up shared between several of them.
     */
    StationNameCodeModel fromStation;
    StationNameCodeModel toStation;
    StationNameCodeModel reservationUpto;
    StationNameCodeModel boardingPoint;
    String journeyClass;
    String numberOfPassengers;
    String chartPrepared;
    /**
     * The passenger list is kept by reference, and nothing here ties its size to
     * numberOfPassengers.
     */
    ArrayList<PassengersModel> passengers;
    /**
     * error is set independently of responseCode, and nothing in this class keeps the two
     * consistent.
     */
    String error;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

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

    public String getDateOfJourney() {
        return dateOfJourney;
    }

    public void setDateOfJourney(String dateOfJourney) {
        this.dateOfJourney = dateOfJourney;
    }

    public StationNameCodeModel getFromStation() {
        return fromStation;
    }

    public void setFromStation(StationNameCodeModel fromStation) {
        this.fromStation = fromStation;
    }

    public StationNameCodeModel getToStation() {
        return toStation;
    }

    public void setToStation(StationNameCodeModel toStation) {
        this.toStation = toStation;
    }

    public StationNameCodeModel getReservationUpto() {
        return reservationUpto;
    }

    public void setReservationUpto(StationNameCodeModel reservationUpto) {
        this.reservationUpto = reservationUpto;
    }

    public StationNameCodeModel getBoardingPoint() {
        return boardingPoint;
    }

    public void setBoardingPoint(StationNameCodeModel boardingPoint) {
        this.boardingPoint = boardingPoint;
    }

    public String getJourneyClass() {
        return journeyClass;
    }

    public void setJourneyClass(String journeyClass) {
        this.journeyClass = journeyClass;
    }

    public String getNumberOfPassengers() {
        return numberOfPassengers;
    }

    public void setNumberOfPassengers(String numberOfPassengers) {
        this.numberOfPassengers = numberOfPassengers;
    }

    public String getChartPrepared() {
        return chartPrepared;
    }

    public void setChartPrepared(String chartPrepared) {
        this.chartPrepared = chartPrepared;
    }

    public ArrayList<PassengersModel> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<PassengersModel> passengers) {
        this.passengers = passengers;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
