/*
 * Holds a train's position text, its number and a list of route entries. setRoutes stores the
 * caller's list itself, so changes made through either reference are seen by both.
 */
package models;

import java.util.ArrayList;

public class LiveStatusModel {

    String position;
    String trainNumber;
    ArrayList<LiveStatusRouteModel> routes;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public ArrayList<LiveStatusRouteModel> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<LiveStatusRouteModel> routes) {
        this.routes = routes;
    }
}
