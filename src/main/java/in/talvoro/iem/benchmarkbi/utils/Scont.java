/*
 * Shares the server base URL and two Retrofit APIL clients as constants; system properties
 * override the default URLs when the interface initializes.
 */
package in.talvoro.iem.benchmarkbi.utils;

public interface Scont {
    String BASE_URL = System.getProperty("benchmarkbi.base_url", "http://203.0.113.8:4000");
    APIL apil = Filler.getApil(BASE_URL);
    APIL imapil= Filler.getApil(System.getProperty("benchmarkbi.instamojo_url", "https://api.instamojo.com"));
}
