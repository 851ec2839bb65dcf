/*
 * Gathers the service's endpoint roots, its keys and one shared flag in static fields that every
 * screen reads. Each URL is built from the base once, when the class loads.
 */
package utils;

/**
 * Addresses and keys of the railway web service. Every address shares one base URL, read from the
 * system property "indianrail.baseUrl"; by default it points at this machine, where the stand-in
 * service of stubs/server runs. Each root ends where the first parameter's value goes.
 */
public class LinksAndKeys {

    /**
     * The property is read once, at class load, so setting it later changes no URL. AppDriver
     * starts its RailServer on this URL's port.
     */
    public static final String BASE_URL = System.getProperty("indianrail.baseUrl", "http://localhost:8080/");

    /**
     * Each root is BASE_URL plus a path, so BASE_URL needs its trailing slash; a base without one
     * would run host and path together.
     */
    public static final String GET_PNR = BASE_URL + "pnr_status/pnr/";
    public static final String GET_ROUTE = BASE_URL + "route/train/";
    public static final String GET_TRAIN_BETWEEN_STATIONS = BASE_URL + "between/fscode/";
    public static final String GET_SEAT_AVAILABILITY = BASE_URL + "check_seat/train/";
    public static final String GET_FARE = BASE_URL + "fare/train/";
    public static final String GET_LIVE_STATUS = BASE_URL + "live/train/";
    public static final String GET_ARRIVING_TRAINS = BASE_URL + "arrivals/station/";
    public static final String GET_CANCELLED_TRAINS = BASE_URL + "cancelled/date/";

    /** Key of the endpoints that end in "/apikey/". */
    public static final String API_KEY = "c4b2e7f19a";
    /** Public key of the signed endpoints; it is part of the signed string, so it stays lower case. */
    public static final String RAILPNR_API_PUBLIC_KEY = "5d8e1f0a3b";
    /** Private key that signs requests; it never travels. */
    public static final String RAILPNR_API_PRIVATE_KEY = "9fc269a1f6d874de";

    /**
     * Whether Back on MainActivity's first screen asks before leaving. Result screens clear it
     * before they open MainActivity, so that MainActivity closes back to them without asking.
     */
    public static boolean isDialogNeeded = true;
}
