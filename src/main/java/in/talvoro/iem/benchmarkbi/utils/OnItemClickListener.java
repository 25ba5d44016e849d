/*
 * Callback receiving the NewsIndex model of a clicked item.
 */
package in.talvoro.iem.benchmarkbi.utils;

import in.talvoro.iem.benchmarkbi.model.NewsIndex;

public interface OnItemClickListener {
    void onItemClick(NewsIndex item);
}
