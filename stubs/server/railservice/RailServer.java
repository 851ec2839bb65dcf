/*
 * Serves the app's endpoint paths and JSON field names over HTTP on this machine. Every answer is
 * worked out from the data file and the clock given to start, and nothing is looked up elsewhere.
 * So results change only when the clock moves or the file is edited.
 */
package railservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small stand-in for the railway web service that the app calls, which can't be reached from
 * here. It answers on this machine from the data file beside it (railway.txt).
 *
 * <p>A request reads /endpoint/name/value/name/value...; the first pair is the train number, PNR,
 * station code or date. Signed endpoints end in /pbapikey/public key/pbapisign/signature, the
 * signature being the HmacSHA1, with the private key, of the lower-cased values of all other
 * parameters joined in the alphabetical order of their names. The others end in /apikey/key. A
 * wrong key or signature answers 403; an unknown endpoint, train or PNR answers 404. Times are
 * India's; live status and arriving trains follow the service's clock.
 *
 * <p>Run alone: RailServer [port, 8080 by default] [data file, stubs/server/railway.txt].
 */
public final class RailServer {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");

    /** One endpoint's answer to its parameters. */
    private interface Endpoint {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    /** Thrown for an unknown train, PNR or station: answers 404. */
    private static final class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    private final RailData data;
    private final Clock clock;
    private final Map<String, Endpoint> signedEndpoints = new HashMap<>();
    private final Map<String, Endpoint> keyEndpoints = new HashMap<>();

    private RailServer(RailData data, Clock clock) {
        this.data = data;
        this.clock = clock;
        signedEndpoints.put("pnr_status", this::pnrStatus);
        signedEndpoints.put("route", this::route);
        signedEndpoints.put("between", this::trainsBetween);
        signedEndpoints.put("check_seat", this::seatAvailability);
        keyEndpoints.put("fare", this::fare);
        keyEndpoints.put("live", this::liveStatus);
        keyEndpoints.put("arrivals", this::arrivingTrains);
        keyEndpoints.put("cancelled", this::cancelledTrains);
    }

    /** Starts the service on localhost:port (0 for any free port), telling the time by clock. */
    public static HttpServer start(int port, Path dataFile, Clock clock) throws IOException {
        RailServer service = new RailServer(RailData.load(dataFile), clock);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/railway.txt");
        HttpServer server = start(port, dataFile, Clock.system(INDIA));
        System.out.println("Railway service stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String[] segments = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> params = new HashMap<>();
            for (int i = 1; i + 1 < segments.length; i += 2) {
                params.put(segments[i], segments[i + 1]);
            }
            Endpoint endpoint;
            boolean allowed;
            if (signedEndpoints.containsKey(segments[0])) {
                endpoint = signedEndpoints.get(segments[0]);
                allowed = isSigned(params);
            } else if (keyEndpoints.containsKey(segments[0])) {
                endpoint = keyEndpoints.get(segments[0]);
                allowed = data.apiKey.equals(params.get("apikey"));
            } else {
                throw new NotFound("endpoint " + segments[0]);
            }
            if (allowed) {
                body = endpoint.answer(params).put("response_code", 200).toString();
            } else {
                status = 403;
                body = error(status, "wrong key or signature");
            }
        } catch (NotFound e) {
            status = 404;
            body = error(status, "unknown " + e.getMessage());
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = error(status, String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int status, String message) {
        return "{\"response_code\":" + status + ",\"error\":" + JSONObject.quote(message) + "}";
    }

    private boolean isSigned(Map<String, String> params) {
        if (!data.publicKey.equals(params.get("pbapikey"))) {
            return false;
        }
        Map<String, String> signed = new TreeMap<>(params);
        String signature = signed.remove("pbapisign");
        StringBuilder message = new StringBuilder();
        for (String value : signed.values()) {
            message.append(value.toLowerCase());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data.privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = mac.doFinal(message.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, expected)).equals(signature);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private RailData.Train train(String number) {
        RailData.Train train = data.trains.get(number);
        if (train == null) {
            throw new NotFound("train " + number);
        }
        return train;
    }

    private RailData.Station station(String code) {
        RailData.Station station = data.stations.get(code);
        if (station == null) {
            throw new NotFound("station " + code);
        }
        return station;
    }

    /** A dd-MM-yyyy date, or the next dd-MM day from today. */
    private LocalDate date(String text) {
        if (text.length() > 5) {
            return LocalDate.parse(text, DMY);
        }
        LocalDate today = LocalDate.now(clock);
        LocalDate date = MonthDay.parse(text, DateTimeFormatter.ofPattern("dd-MM")).atYear(today.getYear());
        return date.isBefore(today) ? date.plusYears(1) : date;
    }

    private static JSONObject station(RailData.Station station) throws JSONException {
        return new JSONObject().put("name", station.name).put("code", station.code);
    }

    private static JSONArray days(RailData.Train train) throws JSONException {
        JSONArray days = new JSONArray();
        for (int i = 0; i < RailData.DAY_CODES.size(); i++) {
            boolean runs = train.days.contains(DayOfWeek.of(i + 1));
            days.put(new JSONObject().put("day-code", RailData.DAY_CODES.get(i)).put("runs", runs ? "Y" : "N"));
        }
        return days;
    }

    /** Every class the service knows, marked Y where the train has it. */
    private JSONArray classes(RailData.Train train) throws JSONException {
        JSONArray classes = new JSONArray();
        for (String code : data.classNames.keySet()) {
            boolean available = train.classes.stream().anyMatch(seats -> seats.classCode.equals(code));
            classes.put(new JSONObject().put("class-code", code).put("available", available ? "Y" : "N"));
        }
        return classes;
    }

    private JSONObject pnrStatus(Map<String, String> params) throws JSONException {
        RailData.Booking booking = data.bookings.get(params.get("pnr"));
        if (booking == null) {
            throw new NotFound("PNR " + params.get("pnr"));
        }
        JSONArray passengers = new JSONArray();
        for (int i = 0; i < booking.passengers.size(); i++) {
            passengers.put(new JSONObject().put("sr", i + 1)
                    .put("booking_status", booking.passengers.get(i)[0])
                    .put("current_status", booking.passengers.get(i)[1]));
        }
        // Passenger statuses go back exactly as stored. The chart counts as prepared once the
        // journey date is today or past, judged by the date alone and by nothing else.
        return new JSONObject().put("pnr", booking.pnr)
                .put("train_num", booking.train.number)
                .put("train_name", booking.train.name)
                .put("doj", DMY.format(booking.date))
                .put("from_station", station(booking.from))
                .put("to_station", station(booking.to))
                .put("boarding_point", station(booking.boardingPoint))
                .put("reservation_upto", station(booking.reservationUpto))
                .put("class", booking.travelClass)
                .put("no_of_passengers", booking.passengers.size())
                .put("chart_prepared", booking.date.isAfter(LocalDate.now(clock)) ? "N" : "Y")
                .put("passengers", passengers);
    }

    private JSONObject route(Map<String, String> params) throws JSONException {
        RailData.Train train = train(params.get("train"));
        JSONArray route = new JSONArray();
        for (int i = 0; i < train.stops.size(); i++) {
            RailData.Stop stop = train.stops.get(i);
            JSONObject location = new JSONObject().put("lat", stop.station.latitude).put("lng", stop.station.longitude);
            route.put(new JSONObject().put("no", i + 1)
                    .put("arrival_time", stop.arrival)
                    .put("departure_time", stop.departure)
                    .put("stop_time", stopMinutes(stop))
                    .put("day", stop.day)
                    .put("distance", stop.distance)
                    .put("station", station(stop.station).put("location", location)));
        }
        return new JSONObject().put("train", new JSONObject()
                .put("number", train.number)
                .put("name", train.name)
                .put("full_name", train.fullName)
                .put("days", days(train))
                .put("classes", classes(train))
                .put("pantry", train.pantry)
                .put("route", route));
    }

    /** The trains that stop at fscode before tscode and run on the date's weekday, by departure at fscode. */
    private JSONObject trainsBetween(Map<String, String> params) throws JSONException {
        RailData.Station from = station(params.get("fscode"));
        RailData.Station to = station(params.get("tscode"));
        LocalDate date = date(params.get("date"));
        List<RailData.Train> found = new ArrayList<>();
        for (RailData.Train train : data.trains.values()) {
            int source = train.stopIndex(from.code);
            if (source >= 0 && source < train.stopIndex(to.code) && train.days.contains(date.getDayOfWeek())) {
                found.add(train);
            }
        }
        found.sort(Comparator.comparing(train -> LocalTime.parse(train.stops.get(train.stopIndex(from.code)).departure)));
        JSONArray trains = new JSONArray();
        for (RailData.Train train : found) {
            RailData.Stop source = train.stops.get(train.stopIndex(from.code));
            RailData.Stop destination = train.stops.get(train.stopIndex(to.code));
            trains.put(new JSONObject().put("number", train.number)
                    .put("name", train.name)
                    .put("src_arrival_time", source.arrival)
                    .put("src_departure_time", source.departure)
                    .put("dest_arrival_time", destination.arrival)
                    .put("dest_departure_time", destination.departure)
                    .put("classes", classes(train))
                    .put("days", days(train)));
        }
        return new JSONObject().put("from_station", station(from)).put("to_station", station(to)).put("trains", trains);
    }

    /**
     * Seats on the asked day and the five after it on which the train runs: the class's seats less
     * the passengers booked that day in that class, or the waiting list number once they are gone.
     */
    private JSONObject seatAvailability(Map<String, String> params) throws JSONException {
        RailData.Train train = train(params.get("train"));
        String classCode = params.get("class");
        RailData.Seats seats = train.classes.stream().filter(s -> s.classCode.equals(classCode)).findFirst()
                .orElseThrow(() -> new NotFound("class " + classCode + " of train " + train.number));
        LocalDate first = date(params.get("date"));
        JSONArray availability = new JSONArray();
        for (LocalDate day = first; day.isBefore(first.plusDays(6)); day = day.plusDays(1)) {
            if (!train.days.contains(day.getDayOfWeek())) {
                continue;
            }
            // Availability is the class's fixed seat count less the passengers in the file's
            // bookings for this train, day and class. The quota and the asked stations don't enter
            // into it, and bookings made anywhere else never do. For example, 72 seats with 73
            // booked passengers gives free = -1, so the status reads WL 2.
            int free = seats.seats;
            for (RailData.Booking booking : data.bookings.values()) {
                if (booking.train == train && booking.date.equals(day) && booking.travelClass.equals(classCode)) {
                    free -= booking.passengers.size();
                }
            }
            availability.put(new JSONObject().put("date", DMY.format(day))
                    .put("status", free > 0 ? "AVAILABLE " + free : "WL " + (1 - free)));
        }
        String quota = params.get("quota");
        return new JSONObject().put("train_number", train.number)
                .put("train_name", train.name)
                .put("class", new JSONObject().put("class_name", data.classNames.get(classCode)).put("class_code", classCode))
                .put("quota", new JSONObject().put("quota_name", data.quotaNames.get(quota)).put("quota_code", quota))
                .put("from", located(station(params.get("fscode"))))
                .put("to", located(station(params.get("tscode"))))
                .put("availability", availability);
    }

    private static JSONObject located(RailData.Station station) throws JSONException {
        return station(station).put("lat", station.latitude).put("lng", station.longitude);
    }

    /** The fare of each class of the train between two of its stops, half for an age under 12. */
    private JSONObject fare(Map<String, String> params) throws JSONException {
        RailData.Train train = train(params.get("train"));
        int source = train.stopIndex(station(params.get("source")).code);
        int destination = train.stopIndex(station(params.get("dest")).code);
        if (source < 0 || destination < 0) {
            throw new NotFound("stop of train " + train.number);
        }
        int km = Math.abs(train.stops.get(destination).distance - train.stops.get(source).distance);
        // The fare is only the distance times the class's per-kilometre rate from the file,
        // rounded and halved under 12. No other charge or concession enters, so 300 km at 1.5 for
        // a child of 8 gives 225.
        double share = Integer.parseInt(params.get("age")) < 12 ? 0.5 : 1;
        JSONArray fares = new JSONArray();
        for (RailData.Seats seats : train.classes) {
            fares.put(new JSONObject().put("code", seats.classCode)
                    .put("name", data.classNames.get(seats.classCode))
                    .put("fare", Math.round(km * seats.farePerKm * share)));
        }
        return new JSONObject().put("fare", fares);
    }

    /** Where the train that left its first station on doj (yyyyMMdd) is now, stop by stop. */
    private JSONObject liveStatus(Map<String, String> params) throws JSONException {
        RailData.Train train = train(params.get("train"));
        LocalDate start = LocalDate.parse(params.get("doj"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDateTime now = LocalDateTime.now(clock);
        // Running is simulated. The train's one fixed delay from the file is added alike to every
        // stop's scheduled time, and the position comes from comparing the clock with those times.
        // The same train on any date always shows the same lateness.
        int late = train.minutesLate;
        String lateness = late > 0 ? late + " min late" : "on time";
        String position = "Not yet started from " + named(train.stops.get(0).station) + ".";
        JSONArray route = new JSONArray();
        for (int i = 0; i < train.stops.size(); i++) {
            RailData.Stop stop = train.stops.get(i);
            LocalDateTime arrival = at(start, stop, stop.arrival);
            LocalDateTime departure = at(start, stop, stop.departure);
            LocalDateTime actualArrival = arrival == null ? null : arrival.plusMinutes(late);
            LocalDateTime actualDeparture = departure == null ? null : departure.plusMinutes(late);
            boolean arrived = !now.isBefore(actualArrival != null ? actualArrival : actualDeparture);
            boolean departed = actualDeparture != null && !now.isBefore(actualDeparture);
            if (departed) {
                position = "Departed " + named(stop.station) + " at " + time(actualDeparture) + " on " + day(actualDeparture) + ", " + lateness + ".";
            } else if (arrived) {
                position = (actualDeparture == null ? "Reached " : "At ") + named(stop.station) + " since " + time(actualArrival) + " on " + day(actualArrival) + ", " + lateness + ".";
            }
            route.put(new JSONObject().put("no", i + 1)
                    .put("station", stop.station.code)
                    .put("station_", station(stop.station))
                    .put("scharr", time(arrival))
                    .put("schdep", time(departure))
                    .put("actarr", time(actualArrival))
                    .put("actdep", time(actualDeparture))
                    .put("scharr_date", day(arrival != null ? arrival : departure))
                    .put("actarr_date", day(actualArrival != null ? actualArrival : actualDeparture))
                    .put("day", stop.day)
                    .put("distance", stop.distance)
                    .put("latemin", late)
                    .put("status", late > 0 ? lateness : "On time")
                    .put("has_arrived", arrived)
                    .put("has_departed", departed));
        }
        return new JSONObject().put("position", position).put("train_number", train.number).put("route", route);
    }

    /**
     * The trains due at a station in the next N hours, on the days they run: arriving there, or
     * leaving it where they start there.
     */
    private JSONObject arrivingTrains(Map<String, String> params) throws JSONException {
        RailData.Station station = station(params.get("station"));
        LocalDateTime now = LocalDateTime.now(clock);
        LocalDateTime until = now.plusHours(Integer.parseInt(params.get("hours")));
        Map<LocalDateTime, List<JSONObject>> due = new TreeMap<>();
        for (RailData.Train train : data.trains.values()) {
            int index = train.stopIndex(station.code);
            if (index < 0) {
                continue;
            }
            RailData.Stop stop = train.stops.get(index);
            int late = train.minutesLate;
            String delay = String.format("%02d:%02d", late / 60, late % 60);
            // Due trains come from the timetable and the fixed delay alone. A cancellation in the
            // data file doesn't remove a train from this list.
            for (LocalDate start = now.toLocalDate().minusDays(stop.day); !start.isAfter(now.toLocalDate().plusDays(1)); start = start.plusDays(1)) {
                LocalDateTime arrival = at(start, stop, stop.arrival);
                LocalDateTime departure = at(start, stop, stop.departure);
                LocalDateTime when = arrival != null ? arrival : departure;
                if (!train.days.contains(start.getDayOfWeek()) || when.isBefore(now) || when.isAfter(until)) {
                    continue;
                }
                due.computeIfAbsent(when, t -> new ArrayList<>()).add(new JSONObject().put("number", train.number)
                        .put("name", train.name)
                        .put("scharr", time(arrival))
                        .put("schdep", time(departure))
                        .put("actarr", time(arrival == null ? null : arrival.plusMinutes(late)))
                        .put("actdep", time(departure == null ? null : departure.plusMinutes(late)))
                        .put("delayarr", arrival == null ? "--" : delay)
                        .put("delaydep", departure == null ? "--" : delay));
            }
        }
        JSONArray trains = new JSONArray();
        due.values().forEach(list -> list.forEach(trains::put));
        return new JSONObject().put("train", trains);
    }

    /** The trains cancelled on a dd-MM-yyyy date, each with its first and last stations. */
    private JSONObject cancelledTrains(Map<String, String> params) throws JSONException {
        JSONArray trains = new JSONArray();
        // Only cancellations listed in the data file are known. Any other date gives an empty list
        // rather than an error.
        for (RailData.Train train : data.cancellations.getOrDefault(LocalDate.parse(params.get("date"), DMY), List.of())) {
            trains.put(new JSONObject()
                    .put("train", new JSONObject().put("number", train.number).put("name", train.name))
                    .put("source", station(train.stops.get(0).station))
                    .put("dest", station(train.stops.get(train.stops.size() - 1).station)));
        }
        return new JSONObject().put("trains", trains);
    }

    /** When a train that left its first station on start is at a stop's time; null for "--". */
    private static LocalDateTime at(LocalDate start, RailData.Stop stop, String time) {
        return time.contains(":") ? start.plusDays(stop.day - 1).atTime(LocalTime.parse(time)) : null;
    }

    private static String time(LocalDateTime when) {
        return when == null ? "--" : when.toLocalTime().toString();
    }

    private static String day(LocalDateTime when) {
        return DMY.format(when);
    }

    private static String named(RailData.Station station) {
        return station.name + " (" + station.code + ")";
    }

    /** Minutes from arrival to departure; 0 where the train starts or ends. */
    private static int stopMinutes(RailData.Stop stop) {
        if (!stop.arrival.contains(":") || !stop.departure.contains(":")) {
            return 0;
        }
        int minutes = LocalTime.parse(stop.departure).toSecondOfDay() / 60 - LocalTime.parse(stop.arrival).toSecondOfDay() / 60;
        return (minutes + 24 * 60) % (24 * 60);
    }
}
