/*
 * Settable Outcome whose code is fixed at construction, while key, message, value, success and
 * type are filled in through setters. Unset fields keep Java defaults, so success reads false and
 * type reads 0 until they are set.
 */
package app.cache;

public class MutableOutcome implements Outcome {
    private String key, message;
    private Object value;
    private boolean success;
    private final int code;
    private int type;

    public MutableOutcome(int code) {
        this.code = code;
    }

    /**
     * Leaves key unset and success false; callers set them afterwards.
     */
    public MutableOutcome(int code, Object value, String message) {
        this.code = code;
        this.value = value;
        this.message = message;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getCode() {
        return code;
    }


    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * ResultCache keeps an outcome for later handlers only when this flag is true.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public int type() {
        return type;
    }
}
