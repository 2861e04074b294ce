/*
 * Loads the rule id for the delete operation and registers SubScoreRuleDeleteValidator, which
 * matches those ids against workflow variables.
 */
package kd.fi.fircm.opplugin.subscorerule;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;

public class SubScoreRuleDeletePlugin extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // The validator reads "id" to key each rule row.
        e.getFieldKeys().add("id");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new SubScoreRuleDeleteValidator());
    }
}
