/*
 * Callback that passes a picked range as two strings, the from date first and the to date second.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface DatePickerListener {
    public void onDatePicked(String dateFrom, String dateTo);
}
