/*
 * Rejects submitting credit-appeal rows whose billstatus is "A" when their credit modify log is
 * already used elsewhere. A log counts as used when it is held by another stored appeal in status
 * "B" or "C", or by an earlier row in the same batch. A set of log ids that passed keeps the
 * database query to one per distinct log.
 */
package kd.fi.fircm.opplugin.creditappeal;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AppealSubmitValidator extends AbstractValidator {


    private static final Integer HAS_TEMP_SAVE = 1;
    @Override
    public String getEntityKey() {
        return super.getEntityKey();
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
        // Setting entityKey here makes the RowDataModel in validate read the fields of
        // fircm_creditappeal.
        this.entityKey = "fircm_creditappeal";
    }

    @Override
    public void validate() {
        RowDataModel rowDataModel = new RowDataModel(this.entityKey,getValidateContext().getSubEntityType());
        // Log ids already accepted in this batch. Example: two rows both linked to log 7, with no
        // stored "B" or "C" appeal for it. Row one passes and adds 7, and row two gets the error
        // without a query.
        Set<Long> modifyLogSet = new HashSet<>();
        for (ExtendedDataEntity rowDataEntity : getDataEntities()) {
            rowDataModel.setRowContext(rowDataEntity.getDataEntity());
            String billStatus = (String)rowDataModel.getValue("billstatus");
            // Rows in any other status are not checked at all.
            if (billStatus.equals("A")) {
                Long creditModifyLogId = (Long)rowDataModel.getValue("creditmodifylogid");
                if (!modifyLogSet.contains(creditModifyLogId)) {
                    QFilter modifyLogFilter = new QFilter("creditmodifylogid", "=", creditModifyLogId);
                    QFilter statusFilter = new QFilter("billstatus","in",new String[]{"B","C"});
                    // A non-null result means some appeal on this log is already in status "B" or
                    // "C".
                    DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle("fircm_creditappeal","fid",  new QFilter[]{modifyLogFilter,statusFilter});
                    if (null != dynamicObject) {
                        addErrorMessage(rowDataEntity,ResManager.loadKDString("关联信用变更日志已发起信用申诉，请查看申诉记录。","AppealSubmitValidator_1","fi-fircm-opplugin"));
                    }else {
                        // Only passing ids are recorded, so a rejected id is queried again for a
                        // later row and rejected again.
                        modifyLogSet.add(creditModifyLogId);
                    }
                } else {
                    addErrorMessage(rowDataEntity,ResManager.loadKDString("关联信用变更日志已发起信用申诉，请查看申诉记录。","AppealSubmitValidator_1","fi-fircm-opplugin"));
                }

            }

        }
    }
}
