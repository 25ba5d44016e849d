/*
 * Supplies FontFamily objects: a default, serif, sans-serif, monospace, or one looked up by family
 * name.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner;

public interface FontResolver {
    FontFamily getDefaultFont();
    FontFamily getSerifFont();
    FontFamily getSansSerifFont();
    FontFamily getMonoSpaceFont();
    FontFamily getFont(String fontFamily);
}
