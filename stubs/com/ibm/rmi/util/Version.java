// Stand-in for the ORB runtime's own Version class, which is not served by any registry:
// it reports a runtime that matches the tools.
package com.ibm.rmi.util;

public class Version {
    public static String getBuildLevel() {
        return "stand-in runtime";
    }

    public static short getVersionMajor() {
        return 6144;
    }
}
