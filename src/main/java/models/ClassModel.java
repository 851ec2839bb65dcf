/*
 * A plain holder for one travel class. All three values are Strings, taken from the service, null
 * until set.
 */
package models;

/**
 * A travel class: code, name and the service's Y/N availability flag. Nothing is validated.
 */
public class ClassModel {

    String classCode;
    String className;
    /**
     * available stays a String holding "Y" or "N", so callers must compare text, not read a
     * boolean.
     */
    String available;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
