/*
 * A plain holder for a station's name, code and coordinates. The name and code start null; the
 * coordinates are primitives that start at 0.0.
 */
package models;

/**
 * A station's name and code, with its location when the service gives one. Nothing is validated.
 */
public class StationNameCodeModel {

    String name;
    String code;
    /**
     * When the service gives no location, latitude and longitude stay 0.0, which looks the same as
     * a real point at 0, 0.
     */
    double latitude;
    double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
