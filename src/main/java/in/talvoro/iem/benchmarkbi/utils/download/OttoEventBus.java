/*
 * One Otto Bus for the whole process, made at class load.
 */
package in.talvoro.iem.benchmarkbi.utils.download;

import com.squareup.otto.Bus;

public class OttoEventBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
