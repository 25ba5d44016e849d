package in.talvoro.iem.benchmarkbi.utils;

public interface Scont {
    String BASE_URL = "http://203.0.113.8:4000";
    APIL apil = Filler.getApil(BASE_URL);
    APIL imapil= Filler.getApil("https://api.instamojo.com");
}
