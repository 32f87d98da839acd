/*
 * A plain record of one document attached to a subscription: owner IDs, validity dates, document
 * type, and where the file lives as a relative path, extension and URI.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

public class SubscriptionDocumentInfoData {

    public int ID;

    public int CompanyID;

    public int SubscriptionID;

    public String Name;

    public Date ValidFrom;

    public Date ValidTo;

    public Date InsertTime;

    public int DocumentTypeID;

    public String DocumentTypeName;

    public String RelativePath;

    public String Extension;

    public String Uri;

    public String CompanyName;
}
