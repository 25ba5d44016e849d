/*
 * Callback interface handing an Intent to whatever implements data().
 */
package in.talvoro.iem.benchmarkbi.utils;

import android.content.Intent;

public interface InstaMojaData {
    public  void data(Intent data);
}
