/*
 * Runs after the audit transaction commits. For each audited appeal it reloads the bill and passes
 * its number, id, audit score, applied added score and creator id to
 * CreditScoreLockDecorate.creditAppealPoints. saveCreditModifyLog collects the bills that could
 * not be reloaded. afterExecuteOperationTransaction removes those bills from the success ids and
 * reports their bill numbers as one error-level validate result.
 */
package kd.fi.fircm.opplugin.creditappeal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidationErrorInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;
import kd.fi.fircm.business.CreditScoreLockDecorate;

public class CreditAppealAuditPlugin extends AbstractOperationServicePlugIn {
    // 事务提交之后执行的操作
    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        OperationResult operationResult = this.getOperationResult();
        // The reload error is appended to this list of validate errors.
        List<ValidateResult> validateResults = operationResult.getValidateResult().getValidateErrors();
        List<Object> successPkIds = operationResult.getSuccessPkIds();
        Map<String, Object> resultMap = saveCreditModifyLog(e.getDataEntities());
        List<Object> failIds = (List<Object>) resultMap.get("failIds");
        // failIds is only put in the map when at least one bill was not found.
        if (failIds != null) {
            successPkIds.removeAll(failIds);
        }
        String opsMsg = (String) resultMap.get("opsMsg");
        // When every bill was found, opsMsg is the empty string and no error result is added.
        if (StringUtils.isNotEmpty(opsMsg)) {
            ValidationErrorInfo info = new ValidationErrorInfo("", null, 0, 0,
                    "errorcode_001", "", opsMsg, ErrorLevel.Error);
            ValidateResult validateResult = new ValidateResult();
            validateResult.addErrorInfo(info);
            validateResults.add(validateResult);
        }
    }

    // 创建信用变更日志
    private Map<String,Object> saveCreditModifyLog(DynamicObject[] bills) {
        Map<String, Object> resultMap = new HashMap<>();
        StringBuilder errorMsg = new StringBuilder();
        List<Object> failedIds = new ArrayList<>(8);
        StringBuilder billNoStr = new StringBuilder();
        // Each bill is handled on its own, so one missing bill does not stop the points call for
        // the others.
        for (DynamicObject bill : bills) {
            String  billNo = bill.getString("billno");
            String  billEntity = "fircm_creditappeal";
            String  billId = bill.getString("id");
            // 根据单据主键查询申诉单
            DynamicObject appealData = BusinessDataServiceHelper.loadSingle(bill.getPkValue(),"fircm_creditappeal");
            // A missing bill has its number recorded with a trailing comma and its key recorded as
            // failed, and creditAppealPoints is skipped for it.
            if (appealData == null) {
                billNoStr.append(billNo).append(",");
                failedIds.add(bill.getPkValue());
                continue;
            }
            // 审核积分
            BigDecimal auditScore = appealData.getBigDecimal("auditscore");
            // 新增的积分
            BigDecimal applyScore = appealData.getBigDecimal("applyaddscore");
            Long userId = appealData.getDynamicObject("creator").getLong("id");
            // 组装参数
            Map<String, Object> param = new HashMap<>();
            param.put("billno",billNo);
            param.put("billentity",billEntity);
            param.put("billid",billId);
            param.put("auditscore",auditScore);
            param.put("applyscore",applyScore);
            param.put("userid",userId);
            // Called once for each reloaded bill. Its outcome is not checked, so those bills stay
            // in the success ids.
            CreditScoreLockDecorate.creditAppealPoints(param);
        }
        if (StringUtils.isBlank(billNoStr.toString())) {
            resultMap.put("opsMsg", billNoStr.toString());
        }else {
            errorMsg.append("[");
            // The substring drops the final comma. For example, "B1,B2," becomes "[B1,B2]"
            // followed by the not-found message.
            errorMsg.append(billNoStr.substring(0, billNoStr.length()-1));
            errorMsg.append("]");
            errorMsg.append(ResManager.loadKDString("未找到，无法生成信用变更日志。", "", "fi-fircm-oppulgin"));
            resultMap.put("opsMsg", errorMsg.toString());
            resultMap.put("failIds", failedIds);
        }
        return resultMap;
    }

}
