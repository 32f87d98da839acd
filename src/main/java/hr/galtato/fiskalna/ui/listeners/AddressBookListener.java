/*
 * Callback that passes a chosen CustomerInfoData to its implementer.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.posservice.models.CustomerInfoData;

public interface AddressBookListener {
    public void OnCustomerSelection(CustomerInfoData customer);
}
