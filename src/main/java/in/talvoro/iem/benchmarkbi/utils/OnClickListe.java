/*
 * Callback receiving the string id of a clicked item.
 */
package in.talvoro.iem.benchmarkbi.utils;

public interface OnClickListe {
    public  void  onItemClick(String id);
}
