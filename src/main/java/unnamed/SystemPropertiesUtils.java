/*
 * Reads integer system properties by reflection on android.os.SystemProperties; the class and
 * methods are looked up once and kept in static fields.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static Class<?> systemPropertiesClass = null;
    private static Method getMethod = null;
    private static Method getIntMethod = null;

    public static int getInt(String key, int def) {
        int value = def;
        initReflection();

        try {
            // The target method is static, so the receiver argument is ignored. If reflection
            // setup failed, getIntMethod is null and the caught exception leaves def in place; for
            // example, getSdkVersion then returns -1.
            value = (Integer) getIntMethod.invoke(systemPropertiesClass, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static int getSdkVersion() {
        return getInt("ro.build.version.sdk", -1);
    }

    private static void initReflection() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
