// Stand-in for the host's BusinessDataServiceHelper: an in-memory store of rows by entity name.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static final Map<String, List<Map<String, Object>>> store = new HashMap<>();

    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (Map<String, Object> row : store.getOrDefault(entity, List.of())) {
            if (Arrays.stream(filters).allMatch(filter -> filter.match(row))) {
                // Wraps the stored map itself, so set() alters the store with no save, which the
                // host needs; fields is ignored too.
                rows.add(new DynamicObject(entity, row));
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        DynamicObject[] rows = load(entity, fields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return loadSingle(entity, "id", new QFilter[]{new QFilter("id", "=", pk)});
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity, new LinkedHashMap<>());
    }
}
