// Stand-in for the host's QFilter: "=" or "in" (value an array) on one property of a row.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean match(Map<String, Object> row) {
        Object field = row.get(property);
        return "in".equals(cp) ? Arrays.asList((Object[]) value).contains(field) : Objects.equals(field, value);
    }
}
