package in.talvoro.iem.benchmarkbi;

/**
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "in.talvoro.iem.benchmarkbi.permission.C2D_MESSAGE";
    }
}
