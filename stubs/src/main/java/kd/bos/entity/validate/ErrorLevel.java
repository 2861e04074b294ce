// Stand-in for the host's ErrorLevel.
package kd.bos.entity.validate;

public enum ErrorLevel {
    Error
}
