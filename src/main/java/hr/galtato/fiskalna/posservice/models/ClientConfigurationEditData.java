/*
 * Holds one client's editable settings as public fields. The boxed Boolean, Integer and String
 * fields can be null, while ClientTypeID, ID, PrintFormat and TerminalID are primitive ints that
 * default to 0.
 */
package hr.galtato.fiskalna.posservice.models;

public class ClientConfigurationEditData {
    /**
     * A value of 0 matches no ClientType id, since those run from 1 to 5.
     */
    public int ClientTypeID;
    public int ID;
    public Boolean ItemMultipleAdd;
    public Boolean ItemPriceFocus;
    public Boolean ItemQuantityFocus;
    public String ItemSortField;
    public Integer MarginBottom;
    public Integer MarginLeft;
    public Integer MarginRight;
    public Integer MarginTop;
    public Integer NumberOfDesks;
    public String PosBoldOff;
    public String PosBoldOn;
    public Integer PosCodePage;
    public Boolean PosCompactPrint;
    public String PosDoubleHeightOff;
    public String PosDoubleHeightOn;
    public String PosDoubleWidthOff;
    public String PosDoubleWidthOn;
    public String PosDrawer;
    public Integer PosInvoiceType;
    public Integer PosLineWidth;
    public String PosLogoPrint;
    public String PosPartialCut;
    public Integer PosQrCodePrintMethod;
    public Integer PosQrCodeSize;
    public int PrintFormat;
    public Boolean PrintPreview;
    public String PrinterName;
    public Boolean ShowCategories;
    public int TerminalID;
    public Boolean UseDesks;
    public DateTimeOffset InsertTime;
}
