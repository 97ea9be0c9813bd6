/*
 * Checks the tools' Version class against the ORB runtime Version class it looks up: the printed
 * banner, matching build level and major version when the runtime loads, and fallback values when
 * it is absent or lacks those methods. The last two tests load a separate copy of the tools class
 * through an isolated loader, so its runtime lookup starts over. They read results by reflection
 * because that copy is a distinct class.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.tools.ToolProvider;
import org.junit.Test;

public class VersionTest {
    @Test
    public void mainPrintsFullLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output goes to the buffer with autoflush, so main's line is captured before the original
        // stream is put back.
        System.setOut(new PrintStream(bytes, true));
        Version.main(new String[0]);
        System.setOut(out);
        assertEquals("IBM Compiler for RMI over IIOP build orb80ifx-20160421.02 (SR3+IX90174)"
                + System.lineSeparator(), bytes.toString());
    }

    @Test
    public void findsMatchingRuntime() {
        assertTrue(Version.runtimeIsLoadable());
        assertEquals(com.ibm.rmi.util.Version.getBuildLevel(), Version.getRuntimeBuildLevel());
        assertEquals(Version.getVersionMajor(), Version.getRuntimeVersionMajor());
        assertTrue(Version.runtimeAndToolsAreCompatible());
    }

    @Test
    public void absentRuntime() throws Exception {
        Class<?> v = freshVersion(null);
        assertEquals(false, call(v, "runtimeIsLoadable"));
        assertNull(call(v, "getRuntimeBuildLevel"));
        assertEquals(false, call(v, "runtimeAndToolsAreCompatible"));
    }

    @Test
    public void runtimeWithoutTheMethods() throws Exception {
        Path dir = Files.createTempDirectory("runtime");
        Path src = Files.write(dir.resolve("Version.java"),
                "package com.ibm.rmi.util; public class Version {}".getBytes());
        // Compiles a runtime Version class with no methods, so the class loads but its build-level
        // and major-version lookups fail.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString());
        Class<?> v = freshVersion(dir.toUri().toURL());
        assertEquals("unknown", call(v, "getRuntimeBuildLevel"));
        assertEquals((short) 0, call(v, "getRuntimeVersionMajor"));
    }

    // Version loaded afresh; the runtime comes from the given folder, or is refused if none.
    private static Class<?> freshVersion(URL runtime) throws Exception {
        URL classes = Version.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent hides the test classpath, so only these URLs are searched, runtime
        // folder first.
        return new URLClassLoader(new URL[] {runtime == null ? classes : runtime, classes}, null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (runtime == null && name.startsWith("com.ibm.rmi.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }.loadClass(Version.class.getName());
    }

    private static Object call(Class<?> c, String method) throws Exception {
        // Static no-argument call; primitive results come back boxed, hence the short cast when
        // comparing.
        return c.getMethod(method).invoke(null);
    }
}
