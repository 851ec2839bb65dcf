/*
 * A plain holder for one passenger of a PNR. All three fields are Strings, null until set, and
 * PassengersExpandableAdapter shows them as a group and its child.
 */
package models;

/**
 * One passenger of a PNR: serial number, booking status and current status. Nothing is validated.
 */
public class PassengersModel {

    /**
     * no is used both as the row index and in the "Passenger n" label.
     */
    String no;
    String bookingStatus;
    String currentStatus;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
}
