/*
 * Holds a session id and an optional, nullable client id.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class GetLastClientConfigurationRequest {
    public String sessionID;
    public Integer clientID;
}
