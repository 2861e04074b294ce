/*
 * Loads the appeal fields that submit needs, including billstatus and creditmodifylogid, and
 * registers AppealSubmitValidator for the submit operation.
 */
package kd.fi.fircm.opplugin.creditappeal;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;

public class CreditAppealSubmitPlugin extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // AppealSubmitValidator reads billstatus and creditmodifylogid through RowDataModel, so
        // those fields must be loaded here.
        e.getFieldKeys().add("applyaddscore");
        e.getFieldKeys().add("appealreason");
        e.getFieldKeys().add("creditmodifylogid");
        e.getFieldKeys().add("billstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new AppealSubmitValidator());
    }
}
