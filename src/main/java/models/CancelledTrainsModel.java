/*
 * Data holder pairing a train with a source and a destination station, each with a getter and
 * setter. The setters store the given object as is, and unset fields stay null.
 */
package models;

public class CancelledTrainsModel {

    TrainModel train;
    StationNameCodeModel sourceStation;
    StationNameCodeModel destinationStation;

    public TrainModel getTrain() {
        return train;
    }

    public void setTrain(TrainModel train) {
        this.train = train;
    }

    public StationNameCodeModel getSourceStation() {
        return sourceStation;
    }

    public void setSourceStation(StationNameCodeModel sourceStation) {
        this.sourceStation = sourceStation;
    }

    public StationNameCodeModel getDestinationStation() {
        return destinationStation;
    }

    public void setDestinationStation(StationNameCodeModel destinationStation) {
        this.destinationStation = destinationStation;
    }
}
