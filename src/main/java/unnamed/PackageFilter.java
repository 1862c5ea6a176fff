/*
 * Classifies package names by regular expression behind a lazily created singleton; both patterns
 * are compiled once and no state is kept between calls.
 */
package unnamed;

import java.util.regex.Pattern;

public class PackageFilter {
    private static PackageFilter instance;

    private static final Pattern systemPackagePattern = Pattern.compile("^android$|com\\.android\\.|com\\.google\\.android\\.|provider|acer|asus|dell|htc|huawei|intel|lenovo|lg|motorola|samsung|sharp|sonyericsson|zte|cmcs|fmworld|kttech|kyocera|teleepoch|com\\.velrotia\\.lock");
    private static final Pattern chatPackagePattern = Pattern.compile("com\\.tencent\\.mobileqq|com\\.tencent\\.mm|com\\.sohu\\.inputmethod\\.sogou");
    private PackageFilter() {

    }

    public static synchronized PackageFilter getInstance() {
        if (instance == null) {
            instance = new PackageFilter();
        }
        return instance;
    }

    public boolean isSystemPackage(String packageName) {
        // find() matches anywhere in the name, so a short alternative such as lg hits any name
        // containing those letters; only "android" is anchored to match the whole name.
        return systemPackagePattern.matcher(packageName).find();
    }

    public boolean isChatPackage(String packageName) {
        return chatPackagePattern.matcher(packageName).find();
    }
}
