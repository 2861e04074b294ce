// Stand-in for the host's DynamicObject: one row of an entity, its fields by name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Map;

public class DynamicObject {

    public final String entity;
    public final Map<String, Object> values;

    public DynamicObject(String entity, Map<String, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        return ((Number) values.get(key)).longValue();
    }

    public BigDecimal getBigDecimal(String key) {
        Object value = values.get(key);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public DynamicObject getDynamicObject(String key) {
        // A missing field gives an object over a null map here, where the host gives null.
        return new DynamicObject(null, (Map<String, Object>) values.get(key));
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }
}
