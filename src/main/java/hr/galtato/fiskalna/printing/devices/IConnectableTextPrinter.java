/*
 * Common contract for printers that connect, print text and report their status to a listener.
 */
package hr.galtato.fiskalna.printing.devices;

public interface IConnectableTextPrinter {
    public boolean Connect();
    public void Disconnect();
    public void Print(String text);
    public String CheckConnectivityProblem();
    public void queryPrinterStatusAsync();
    public void setPrinterStatusListener(PrinterStatusListener listener);
}
