/*
 * Callback that carries a Naredba string and a flag saying whether to set the preview.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface ReportPreviewChangeListener {
    public void OnReportPreviewChange(final String Naredba, final boolean setPreview);
}
