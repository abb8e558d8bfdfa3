/*
 * Describes the outcome of loading contacts, from the network or locally, as an int type code plus
 * free text. Callers get instances only through the static factories, and each factory fixes the
 * type.
 */
package logic.bean;

public class ContactLoadResult {
    /**
     * The codes are distinct values from 0x2001 to 0x2005 (8193 to 8197), so callers can compare
     * getType() directly against these constants.
     */
    public static final int NET_LOAD_OK = 0x2001;
    public static final int NET_LOAD_FAIL = 0x2002;
    public static final int NET_LOAD_TIMEOUT = 0x2003;
    public static final int NET_ERRO = 0x2004;
    public static final int LOCAL_LOAD_OK = 0x2005;

    private int type;
    private String description;

    /**
     * Private, so only the factory methods below choose which type a result carries.
     */
    private ContactLoadResult(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public static ContactLoadResult getNetLoadFail(String description) {
        return new ContactLoadResult(NET_LOAD_FAIL, description);
    }

    public static ContactLoadResult getNetLoadOk(String description) {
        return new ContactLoadResult(NET_LOAD_OK, description);
    }

    public static ContactLoadResult getNetLoadTimeout(String description) {
        return new ContactLoadResult(NET_LOAD_TIMEOUT, description);
    }

    public static ContactLoadResult getNetErro(String description) {
        return new ContactLoadResult(NET_ERRO, description);
    }
    public static ContactLoadResult getLocalLoadOk(String description){
        return new ContactLoadResult(LOCAL_LOAD_OK, description);
    }
}
