package in.talvoro.iem.benchmarkbi.htmlspanner;

/**
 * A font family, as a FontResolver returns it; nothing reads its members yet.
 */
public class FontFamily {
}
