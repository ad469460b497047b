/*
 * Mutable holder for an account call's reply. The fields have no access modifier, so classes in
 * SetterGetter can also read and write them directly, not only through the accessors.
 */
package SetterGetter;

/**
 * Reply of the account calls that answer with a message and a result type: "error" holds the
 * message shown to the user, "type" is 1 on success. An unset type stays 0.
 */
public class SusscesserrorresponceGtST {
    String error;
    int type;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
