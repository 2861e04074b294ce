/*
 * Blocks deleting sub-score rules that are referenced by workflow variable instances named
 * creditSubScoreInfo. It maps each rule id to its row and then parses each variable's textvalue as
 * a JSON list of maps. Each map's creditScoreId may be a single Long or a list of ids. A matched
 * row gets one error and is removed from the map, and the scan stops once the map is empty.
 */
package kd.fi.fircm.opplugin.subscorerule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;

public class SubScoreRuleDeleteValidator extends AbstractValidator {

    @Override
    public String getEntityKey() {
        return super.getEntityKey();
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
        this.entityKey = "fircm_subscorerule";
    }

    @Override
    public void validate() {
        RowDataModel rowDataModel = new RowDataModel(this.entityKey,getValidateContext().getSubEntityType());
        // Keyed by rule id. If two rows share an id, the later row overwrites the earlier one, so
        // only it can receive the error.
        Map<Long,ExtendedDataEntity> ruleDataEntityMap = new HashMap<>(16);
        for (ExtendedDataEntity rowDataEntity : getDataEntities()) {
            rowDataModel.setRowContext(rowDataEntity.getDataEntity());
            Long id = (Long)rowDataModel.getValue("id");
            ruleDataEntityMap.put(id, rowDataEntity);
        }
        QFilter nameFilter = new QFilter("name", "=","creditSubScoreInfo");
        DynamicObject[] creditSubScoreInfoDos = BusinessDataServiceHelper.load("wf_variableinstance", "textvalue", new QFilter[]{nameFilter});
        // With no such variables, no rule is blocked.
        if (null == creditSubScoreInfoDos || creditSubScoreInfoDos.length == 0) {
            return;
        } // 不存在任何流程信息，则直接返回
        for (DynamicObject creditSubScoreInfoDo : creditSubScoreInfoDos) {
            // Every row already has its error, so the remaining variables need not be parsed.
            if (ruleDataEntityMap.size() == 0) {
                return;
            }
            String content = creditSubScoreInfoDo.getString("textvalue");
            if (StringUtils.isBlank(content)) {
                continue;
            }
            // Each list element is cast to Map, so textvalue must hold a JSON array of objects.
            List flowCSSInfo = SerializationUtils.fromJsonString(content, List.class);
            for (Object o : flowCSSInfo) {
                Map map = (Map) o;
                Object creditScoreId = map.get("creditScoreId");
                // creditScoreId values of any type other than List or Long are ignored.
                if (creditScoreId instanceof List) {
                    // The cast does not check element types, and each element is used as a map
                    // key.
                    List<Long> subScoreRuleIds = (List<Long>) creditScoreId;
                    for (Long id : subScoreRuleIds) {
                        ExtendedDataEntity extendedDataEntity = ruleDataEntityMap.get(id);
                        if (null != extendedDataEntity) {
                            addErrorMessage(extendedDataEntity,
                                    ResManager.loadKDString("该审核扣分规则已被审核中单据关联，不能删除。",
                                            "SubScoreRuleDeleteValidator_1","fi-fircm-opplugin"));
                            // Removing the id gives each row only one error. Example: if rule 5
                            // appears in two variables, the first match adds the error and the
                            // second finds no entry.
                            ruleDataEntityMap.remove(id);
                        }
                    }
                } else if (creditScoreId instanceof  Long) {
                    Long id = (Long) creditScoreId;
                    ExtendedDataEntity extendedDataEntity = ruleDataEntityMap.get(id);
                    if (null != extendedDataEntity) {
                        addErrorMessage(extendedDataEntity,
                                ResManager.loadKDString("该审核扣分规则已被审核中单据关联，不能删除。",
                                        "SubScoreRuleDeleteValidator_1","fi-fircm-opplugin"));
                        ruleDataEntityMap.remove(id);
                    }
                }
            }
        }
    }
}
