package epg;

import java.util.Comparator;
import java.util.Map;

/** Guide rows by "start" (case 7); the yyyyMMddHHmmss times sort as text. */
public class StartTimeComparator implements Comparator<Map<String, String>> {
    public StartTimeComparator(int mode) {
    }

    @Override
    public int compare(Map<String, String> first, Map<String, String> second) {
        return first.get("start").compareTo(second.get("start"));
    }
}
