/*
 * A plain holder joining one train to its ordered list of stops, for the route result screen.
 */
package models;

import java.util.ArrayList;

/**
 * A train with its stops in timetable order. Nothing is validated.
 */
public class RouteResultModel {

    TrainModel train;
    /**
     * The list is stored and returned by reference, so changes made through the getter affect this
     * object.
     */
    ArrayList<RouteModel> routes;

    public TrainModel getTrain() {
        return train;
    }

    public void setTrain(TrainModel train) {
        this.train = train;
    }

    public ArrayList<RouteModel> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<RouteModel> routes) {
        this.routes = routes;
    }
}
