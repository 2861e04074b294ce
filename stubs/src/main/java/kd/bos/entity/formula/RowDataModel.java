// Stand-in for the host's RowDataModel: reads fields of the row set as context.
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;

public class RowDataModel {

    private DynamicObject row;

    public RowDataModel(String entityKey, String subEntityType) {
    }

    public void setRowContext(DynamicObject row) {
        this.row = row;
    }

    public Object getValue(String key) {
        return row.values.get(key);
    }
}
