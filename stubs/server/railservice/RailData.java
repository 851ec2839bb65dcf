/*
 * Loads the stations, the trains with their classes and stops, the bookings and the cancellations
 * from the pipe-separated data file into maps that keep the file's order. It reads the file once,
 * and the server never writes to these maps afterwards. So every answer, seat counts and PNR
 * states included, comes from this fixed data rather than from live reservation or running
 * records.
 */
package railservice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in railway web service (stubs/server): the stations, trains, bookings and
 * cancellations that it answers from, read from its plain-text data file (railway.txt).
 */
final class RailData {

    static final List<String> DAY_CODES = List.of("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN");

    static final class Station {
        String code, name;
        double latitude, longitude;
    }

    static final class Seats {
        String classCode;
        int seats;
        double farePerKm;
    }

    static final class Stop {
        Station station;
        String arrival, departure;
        int day, distance;
    }

    static final class Train {
        String number, name, fullName, pantry;
        Set<DayOfWeek> days = EnumSet.noneOf(DayOfWeek.class);
        int minutesLate;
        List<Seats> classes = new ArrayList<>();
        List<Stop> stops = new ArrayList<>();

        /** The index of the train's stop at a station, or -1. */
        int stopIndex(String stationCode) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).station.code.equals(stationCode)) {
                    return i;
                }
            }
            return -1;
        }
    }

    static final class Booking {
        String pnr, travelClass;
        Train train;
        LocalDate date;
        Station from, to, boardingPoint, reservationUpto;
        List<String[]> passengers = new ArrayList<>();
    }

    String publicKey, privateKey, apiKey;
    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, String> classNames = new LinkedHashMap<>();
    final Map<String, String> quotaNames = new LinkedHashMap<>();
    final Map<String, Train> trains = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<LocalDate, List<Train>> cancellations = new LinkedHashMap<>();

    static RailData load(Path file) throws IOException {
        RailData data = new RailData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "keys":
                    data.publicKey = f[1];
                    data.privateKey = f[2];
                    data.apiKey = f[3];
                    break;
                case "station":
                    Station station = new Station();
                    station.code = f[1];
                    station.name = f[2];
                    station.latitude = Double.parseDouble(f[3]);
                    station.longitude = Double.parseDouble(f[4]);
                    data.stations.put(station.code, station);
                    break;
                case "class":
                    data.classNames.put(f[1], f[2]);
                    break;
                case "quota":
                    data.quotaNames.put(f[1], f[2]);
                    break;
                case "train":
                    Train train = new Train();
                    train.number = f[1];
                    train.name = f[2];
                    train.fullName = f[3];
                    for (String day : f[4].split(" ")) {
                        train.days.add(DayOfWeek.of(DAY_CODES.indexOf(day) + 1));
                    }
                    train.pantry = f[5];
                    train.minutesLate = Integer.parseInt(f[6]);
                    data.trains.put(train.number, train);
                    break;
                case "seats":
                    Seats seats = new Seats();
                    seats.classCode = f[2];
                    seats.seats = Integer.parseInt(f[3]);
                    seats.farePerKm = Double.parseDouble(f[4]);
                    data.trains.get(f[1]).classes.add(seats);
                    break;
                case "stop":
                    Stop stop = new Stop();
                    stop.station = data.stations.get(f[2]);
                    stop.arrival = f[3];
                    stop.departure = f[4];
                    stop.day = Integer.parseInt(f[5]);
                    stop.distance = Integer.parseInt(f[6]);
                    data.trains.get(f[1]).stops.add(stop);
                    break;
                case "booking":
                    Booking booking = new Booking();
                    booking.pnr = f[1];
                    booking.train = data.trains.get(f[2]);
                    booking.date = LocalDate.parse(f[3]);
                    booking.travelClass = f[4];
                    booking.from = data.stations.get(f[5]);
                    booking.to = data.stations.get(f[6]);
                    booking.boardingPoint = data.stations.get(f[7]);
                    booking.reservationUpto = data.stations.get(f[8]);
                    for (String passenger : f[9].split(",")) {
                        booking.passengers.add(passenger.split(":"));
                    }
                    data.bookings.put(booking.pnr, booking);
                    break;
                case "cancel":
                    data.cancellations.computeIfAbsent(LocalDate.parse(f[2]), d -> new ArrayList<>()).add(data.trains.get(f[1]));
                    break;
                default:
                    throw new IOException("Unknown record: " + line);
            }
        }
        return data;
    }
}
