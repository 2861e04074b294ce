/*
 * Runs three credit plug-ins through OperationRunner over JSON fixtures, then checks the report
 * lines and the rows left in the in-memory store. Each fixture replaces the whole store before its
 * run, and the operation gets the fixture's bills list, not the stored rows.
 */
package kd.fi.fircm.opplugin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import host.OperationRunner;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationTest {

    private static List<String> run(String plugin, String operation, String entity, String data) throws Exception {
        return OperationRunner.report(OperationRunner.execute(plugin, operation, entity, OperationRunner.load(data, entity)));
    }

    // One field of each stored row of the entity.
    private static String column(String entity, String field) {
        // Rows come in store order; an entity missing from the store makes store.get return null,
        // and this call then throws.
        return BusinessDataServiceHelper.store.get(entity).stream().map(row -> row.get(field)).toList().toString();
    }

    /**
     * Expects drafts 2 and 5 to be refused and bills 3 and 4 to pass; stored bill 1 is never
     * submitted.
     */
    @Test
    public void submitRefusesDraftsOnAnAppealedModifyLog() throws Exception {
        String message = " 关联信用变更日志已发起信用申诉，请查看申诉记录。";
        assertEquals(List.of("success: [3, 4]", "error: 2" + message, "error: 5" + message),
                run("kd.fi.fircm.opplugin.creditappeal.CreditAppealSubmitPlugin", "submit", "fircm_creditappeal", """
                {"store": {"fircm_creditappeal": [{"id": 1, "billstatus": "C", "creditmodifylogid": 50},
                    {"id": 2, "billstatus": "A", "creditmodifylogid": 50}, {"id": 3, "billstatus": "D", "creditmodifylogid": 50},
                    {"id": 4, "billstatus": "A", "creditmodifylogid": 70}, {"id": 5, "billstatus": "A", "creditmodifylogid": 70}]},
                 "bills": [{"id": 2, "billstatus": "A", "creditmodifylogid": 50}, {"id": 3, "billstatus": "D", "creditmodifylogid": 50},
                    {"id": 4, "billstatus": "A", "creditmodifylogid": 70}, {"id": 5, "billstatus": "A", "creditmodifylogid": 70}]}"""));
        // Passed bills get status B, so 3 leaves D and 4 leaves A, while 1 keeps C and 2 and 5
        // stay A.
        assertEquals("[C, A, B, B, A]", column("fircm_creditappeal", "billstatus"));
    }

    /**
     * AP4 is not stored and its error has no bill id, so its report line has no id prefix.
     */
    @Test
    public void auditPostsScoresAndLeavesModifyLogs() throws Exception {
        assertEquals(List.of("success: [1, 2, 3]", "error: [AP4]未找到，无法生成信用变更日志。"),
                run("kd.fi.fircm.opplugin.creditappeal.CreditAppealAuditPlugin", "audit", "fircm_creditappeal", """
                {"store": {"fircm_creditappeal": [{"id": 1, "billno": "AP1", "auditscore": 5, "applyaddscore": 6, "creator": {"id": 7}},
                    {"id": 2, "billno": "AP2", "auditscore": 3, "applyaddscore": 4, "creator": {"id": 7}},
                    {"id": 3, "billno": "AP3", "auditscore": 2, "applyaddscore": 2, "creator": {"id": 8}}],
                    "fircm_creditscore": [{"user": 7, "score": 60}]},
                 "bills": [{"id": 1, "billno": "AP1"}, {"id": 2, "billno": "AP2"}, {"id": 3, "billno": "AP3"}, {"id": 4, "billno": "AP4"}]}"""));
        // User 7 goes from 60 plus 5 to 65, then plus 3 to 68; user 8 has no row, so 0 plus 2
        // gives 2.
        assertEquals("[68, 2]", column("fircm_creditscore", "score"));
        // User 7's loaded row is the stored map itself, so the save appends only user 8's new row.
        assertEquals("[7, 8]", column("fircm_creditscore", "user"));
        assertEquals("[AP1, AP2, AP3]", column("fircm_creditmodifylog", "billno"));
        // Each log keeps the score before its own change, and applyscore comes from the appeal's
        // applyaddscore.
        assertEquals("[60, 65, 0]", column("fircm_creditmodifylog", "beforescore"));
        assertEquals("[6, 4, 2]", column("fircm_creditmodifylog", "applyscore"));
    }

    /**
     * Rules 1 and 2 are named by creditScoreId in creditSubScoreInfo variables, rule 2 inside an
     * array; rule 3 appears only under another name, so it is deleted.
     */
    @Test
    public void deleteKeepsRulesThatAWorkflowVariableNames() throws Exception {
        String message = " 该审核扣分规则已被审核中单据关联，不能删除。";
        assertEquals(List.of("success: [3]", "error: 1" + message, "error: 2" + message),
                run("kd.fi.fircm.opplugin.subscorerule.SubScoreRuleDeletePlugin", "delete", "fircm_subscorerule", """
                {"store": {"fircm_subscorerule": [{"id": 1}, {"id": 2}, {"id": 3}, {"id": 4}],
                    "wf_variableinstance": [{"name": "creditSubScoreInfo", "textvalue": "[{\\"creditScoreId\\": 1}]"},
                        {"name": "creditSubScoreInfo", "textvalue": "[{\\"creditScoreId\\": [9, 2]}]"},
                        {"name": "other", "textvalue": "[{\\"creditScoreId\\": 3}]"}]},
                 "bills": [{"id": 1}, {"id": 2}, {"id": 3}]}"""));
        assertEquals("[1, 2, 4]", column("fircm_subscorerule", "id"));
    }
}
