/*
 * Loads the user's credit score row, or starts a new one, adds the audit score, and saves it in
 * one call with a new modify log that keeps the before score, the audit and apply scores and the
 * source bill's number, entity and id. Being static synchronized, the load, add and save run one
 * call at a time within one JVM, so two appeals for one user can't both start from the same old
 * score.
 */
package kd.fi.fircm.business;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Posts a credit appeal's audit score to the user's credit score and leaves a credit modify log of
 * the change, one change at a time.
 */
public class CreditScoreLockDecorate {

    // 信用申诉加分，并创建信用变更日志
    public static synchronized void creditAppealPoints(Map<String, Object> param) {
        Object userId = param.get("userid");
        BigDecimal auditScore = (BigDecimal) param.get("auditscore");
        QFilter userFilter = new QFilter("user", "=", userId);
        DynamicObject creditScore = BusinessDataServiceHelper.loadSingle("fircm_creditscore", "user,score", new QFilter[]{userFilter});
        // 用户还没有信用分，则从零开始
        if (null == creditScore) {
            creditScore = BusinessDataServiceHelper.newDynamicObject("fircm_creditscore");
            creditScore.set("user", userId);
        }
        BigDecimal beforeScore = creditScore.getBigDecimal("score");
        // Example: a stored score of 60 and an audit score of 5 store 65, while the log keeps 60
        // as beforescore; a null auditscore throws here.
        creditScore.set("score", beforeScore.add(auditScore));
        DynamicObject modifyLog = BusinessDataServiceHelper.newDynamicObject("fircm_creditmodifylog");
        modifyLog.set("billno", param.get("billno"));
        modifyLog.set("billentity", param.get("billentity"));
        modifyLog.set("billid", param.get("billid"));
        modifyLog.set("user", userId);
        modifyLog.set("beforescore", beforeScore);
        modifyLog.set("auditscore", auditScore);
        modifyLog.set("applyscore", param.get("applyscore"));
        SaveServiceHelper.save(new DynamicObject[]{creditScore, modifyLog});
    }
}
