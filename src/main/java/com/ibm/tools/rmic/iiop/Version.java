package com.ibm.tools.rmic.iiop;

public class Version {
    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";
    public static final String BUILD = getBuildId();
    /**
     * BUILD is declared above, so it is already set when this string is built during class
     * initialisation.
     */
    public static final String FULL = PROJECT_NAME + " build " + BUILD;

    private static String runtimeBuildLevel;
    private static short runtimeVersionMajor = 0;
    private static short inlineVersionMajor = 6144;

    static {
        try {
            // Probing by name first turns a missing runtime class into a caught
            // ClassNotFoundException, before the direct calls below touch it.
            Class.forName("com.ibm.rmi.util.Version");
            try {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            } catch (NoSuchMethodError e) {
                runtimeBuildLevel = "unknown";
            }

            // older runtimes may not provide getVersionMajor()
            try {
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            } catch (NoSuchMethodError e) {
                // keep the default runtime major version of 0
            }

        } catch (ClassNotFoundException e) {
            // A null build level is the only signal runtimeIsLoadable uses to report that the
            // runtime is absent.
            runtimeBuildLevel = null;
        }
    }

    private static String getBuildId() {
        return "orb80ifx-20160421.02 (SR3+IX90174)";
    }

    public static String asString() {
        return FULL;
    }

    public static String getBuildLevel() {
        return BUILD;
    }

    public static String getRuntimeBuildLevel() {
        return runtimeBuildLevel;
    }

    public static boolean runtimeIsLoadable() {
        return runtimeBuildLevel != null;
    }

    /**
     * Returns <code>true</code> if this version of the tools is compatible with this
     * version of the runtime.
     * The runtime version is determined by calling <code>com.ibm.rmi.util.Version</code>,
     * and the tools' version is obtained inline.
     */
    public static boolean runtimeAndToolsAreCompatible() {
        // If the runtime is missing or has no getVersionMajor, the major version stays 0, so this
        // is false against 6144.
        return runtimeVersionMajor == inlineVersionMajor;
    }

    public static short getVersionMajor() {
        return inlineVersionMajor;
    }

    public static short getRuntimeVersionMajor() {
        return runtimeVersionMajor;
    }

    public static void main(String[] args) {
        System.out.println(FULL);
    }
}
