// Stand-in for the host's AbstractValidator: the bills to check and the errors raised on them.
package kd.bos.entity.validate;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected String entityKey;
    private ExtendedDataEntity[] dataEntities;
    private ValidateContext validateContext;
    private final ValidateResult validateResult = new ValidateResult();

    public String getEntityKey() {
        return entityKey;
    }

    public void initializeConfiguration() {
    }

    public abstract void validate();

    public ValidateContext getValidateContext() {
        return validateContext;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities, ValidateContext validateContext) {
        this.dataEntities = dataEntities;
        this.validateContext = validateContext;
    }

    public void addErrorMessage(ExtendedDataEntity row, String message) {
        validateResult.addErrorInfo(new ValidationErrorInfo("", row.getDataEntity().getPkValue(), 0, 0,
                "", "", message, ErrorLevel.Error));
    }

    public ValidateResult getValidateResult() {
        return validateResult;
    }
}
