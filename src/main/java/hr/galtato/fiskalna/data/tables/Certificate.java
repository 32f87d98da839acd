/*
 * Holds an ORMLite-mapped certificate row with a database-generated int ID and a private key
 * stored as a String.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;

/**
 * Certificate information
 */
public class Certificate {
    public static final String IDField = "ID";
    public static final String privateKeyField = "privateKey";

    /**
     * ID of the row
     */
    @DatabaseField(columnName = IDField, generatedId = true)
    private int ID;

    /**
     * Private key of the certificate
     */
    @DatabaseField(columnName = privateKeyField)
    private String privateKey;

    /**
     * With generatedId the database assigns ID on insert, and ORMLite writes it back into the
     * object.
     */
    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPrivateKey() {
        return privateKey;
    }
    public void setPrivateKey(String value) {
        this.privateKey = value;
    }

}
