/*
 * A plain holder pairing a date with its availability status, both Strings and null until set;
 * SeatAvailabilityAdapter shows one per row.
 */
package models;

/**
 * One date and the seat status on it. Nothing is validated.
 */
public class AvailabilityDatesModel {

    String date;
    String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
