/*
 * A plain holder for one class's fare. FareAdapter shows its name, code and fare on one row.
 */
package models;

/**
 * The fare of one class. Nothing is validated.
 */
public class FareModel {

    String code;
    String name;
    /**
     * fare is a String, so the adapter prints it exactly as received, with no parsing.
     */
    String fare;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }
}
