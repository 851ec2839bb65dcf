/*
 * Holds one train as a mutable bean with a getter and setter per field: its number and names, its
 * pantry value, the arrival and departure times at source and destination, the two stations, the
 * days it runs and the classes it offers.
 */
package models;

import java.util.ArrayList;

/**
 * One train: number and names, timings at the asked stations, running days and classes. Nothing is validated.
 */
public class TrainModel {

    /**
     * The fields are package-private, so other classes in the models package can read or write
     * them without the accessors. Every field stays null until it is set.
     */
    String number;
    String name;
    String fullName;
    String pantry;
    /**
     * All four times are kept as the strings they were set to. Nothing here parses or compares
     * them, so any format passes through unchanged.
     */
    String sourceArrivalTime;
    String sourceDepartureTime;
    String destinationArrivalTime;
    String destinationDepartureTime;
    /**
     * The stations are set apart from the time fields, and nothing here ties the two together.
     */
    StationNameCodeModel from;
    StationNameCodeModel to;
    /**
     * The getters hand out these same lists, so a caller that adds to or clears one changes this
     * model. The setters likewise keep the caller's list rather than a copy.
     */
    ArrayList<DayModel> runningDays;
    ArrayList<ClassModel> availableClasses;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPantry() {
        return pantry;
    }

    public void setPantry(String pantry) {
        this.pantry = pantry;
    }

    public String getSourceArrivalTime() {
        return sourceArrivalTime;
    }

    public void setSourceArrivalTime(String sourceArrivalTime) {
        this.sourceArrivalTime = sourceArrivalTime;
    }

    public String getSourceDepartureTime() {
        return sourceDepartureTime;
    }

    public void setSourceDepartureTime(String sourceDepartureTime) {
        this.sourceDepartureTime = sourceDepartureTime;
    }

    public String getDestinationArrivalTime() {
        return destinationArrivalTime;
    }

    public void setDestinationArrivalTime(String destinationArrivalTime) {
        this.destinationArrivalTime = destinationArrivalTime;
    }

    public String getDestinationDepartureTime() {
        return destinationDepartureTime;
    }

    public void setDestinationDepartureTime(String destinationDepartureTime) {
        this.destinationDepartureTime = destinationDepartureTime;
    }

    public StationNameCodeModel getFrom() {
        return from;
    }

    public void setFrom(StationNameCodeModel from) {
        this.from = from;
    }

    public StationNameCodeModel getTo() {
        return to;
    }

    public void setTo(StationNameCodeModel to) {
        this.to = to;
    }

    public ArrayList<DayModel> getRunningDays() {
        return runningDays;
    }

    public void setRunningDays(ArrayList<DayModel> runningDays) {
        this.runningDays = runningDays;
    }

    public ArrayList<ClassModel> getAvailableClasses() {
        return availableClasses;
    }

    public void setAvailableClasses(ArrayList<ClassModel> availableClasses) {
        this.availableClasses = availableClasses;
    }
}
