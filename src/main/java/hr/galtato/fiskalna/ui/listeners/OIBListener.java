/*
 * Callback named for OIB entry that passes a CompanyRegisteredInfoData to its implementer.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;

public interface OIBListener {
    public void onOIBEntered(CompanyRegisteredInfoData company);
}
