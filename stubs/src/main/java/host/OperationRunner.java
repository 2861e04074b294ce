// Plays the host's part: runs an operation plug-in over bills against the in-memory store.
package host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidationErrorInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationRunner {

    public static OperationResult execute(String pluginClass, String operation, String entity,
            List<DynamicObject> bills) throws Exception {
        AbstractOperationServicePlugIn plugIn = (AbstractOperationServicePlugIn) Class.forName(pluginClass)
                .getDeclaredConstructor().newInstance();
        OperationResult result = new OperationResult();
        plugIn.setOperationResult(result);
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validators);
        ExtendedDataEntity[] rows = bills.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        List<DynamicObject> passed = new ArrayList<>(bills);
        for (AbstractValidator validator : validators.getValidators()) {
            validator.setDataEntities(rows, new ValidateContext(entity));
            validator.initializeConfiguration();
            validator.validate();
            result.getValidateResult().getValidateErrors().add(validator.getValidateResult());
            for (ValidationErrorInfo info : validator.getValidateResult().getAllErrorInfo()) {
                passed.removeIf(bill -> Objects.equals(bill.getPkValue(), info.getPkValue()));
            }
        }
        for (DynamicObject bill : passed) {
            DynamicObject stored = BusinessDataServiceHelper.loadSingle(bill.getPkValue(), entity);
            if ("delete".equals(operation) && stored != null) {
                BusinessDataServiceHelper.store.get(entity).remove(stored.values);
            } else if (stored != null) {
                // Only billstatus changes here, to B for submit and to C for any other operation,
                // and a bill missing from the store still succeeds; the host's operation also
                // saves the bill, which this runner does not.
                stored.set("billstatus", "submit".equals(operation) ? "B" : "C");
            }
            result.getSuccessPkIds().add(bill.getPkValue());
        }
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(passed.toArray(new DynamicObject[0])));
        return result;
    }

    // Loads the store of DATA.json and returns its bills.
    public static List<DynamicObject> load(String json, String entity) {
        Map<String, Object> data = SerializationUtils.fromJsonString(json, Map.class);
        BusinessDataServiceHelper.store.clear();
        BusinessDataServiceHelper.store.putAll((Map) data.get("store"));
        List<DynamicObject> bills = new ArrayList<>();
        for (Object bill : (List<?>) data.get("bills")) {
            bills.add(new DynamicObject(entity, (Map<String, Object>) bill));
        }
        return bills;
    }

    // The lines main prints: the success ids, then each error after its bill's id where it has one.
    public static List<String> report(OperationResult result) {
        List<String> lines = new ArrayList<>(List.of("success: " + result.getSuccessPkIds()));
        for (ValidateResult validateResult : result.getValidateResult().getValidateErrors()) {
            for (ValidationErrorInfo info : validateResult.getAllErrorInfo()) {
                lines.add("error: " + (info.getPkValue() == null ? "" : info.getPkValue() + " ") + info.getMessage());
            }
        }
        return lines;
    }

    public static void main(String[] args) throws Exception {
        report(execute(args[0], args[1], args[2], load(Files.readString(Path.of(args[3])), args[2]))).forEach(System.out::println);
        System.out.println("store: " + new ObjectMapper().writeValueAsString(BusinessDataServiceHelper.store));
    }
}
