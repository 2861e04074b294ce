// Stand-in for the host's ValidateContext: the entity being validated.
package kd.bos.entity.validate;

public class ValidateContext {

    private final String subEntityType;

    public ValidateContext(String subEntityType) {
        this.subEntityType = subEntityType;
    }

    public String getSubEntityType() {
        return subEntityType;
    }
}
