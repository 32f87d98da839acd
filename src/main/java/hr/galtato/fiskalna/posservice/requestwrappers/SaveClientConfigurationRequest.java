/*
 * Couples a session id with the configuration object to be saved.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

import hr.galtato.fiskalna.posservice.models.ClientConfigurationEditData;

public class SaveClientConfigurationRequest {
    public String sessionID;
    public ClientConfigurationEditData clientConfiguration;
}
