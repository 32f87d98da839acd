package hr.galtato.fiskalna.ui.listeners;

import java.util.List;

/**
 * Receives the report items for the preview.
 */
public interface ReportPreviewListener<T> {
    /**
     * Promjena broja itema u reportu
     */
    public void onReportItemCountChangeSetPreview(List<T> items);
}
