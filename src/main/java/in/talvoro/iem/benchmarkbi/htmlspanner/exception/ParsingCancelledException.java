/*
 * Unchecked exception carrying no message or fields, thrown to signal cancelled parsing.
 */
package in.talvoro.iem.benchmarkbi.htmlspanner.exception;

public class ParsingCancelledException extends RuntimeException {}
