// Stand-in for the host's SaveServiceHelper: puts new rows into the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            List<Map<String, Object>> rows = BusinessDataServiceHelper.store.computeIfAbsent(object.entity, k -> new ArrayList<>());
            if (rows.stream().noneMatch(row -> row == object.values)) {
                // New rows get no id here, unlike a host save.
                rows.add(object.values);
            }
        }
    }
}
