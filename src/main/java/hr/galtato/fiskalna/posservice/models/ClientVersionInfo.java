/*
 * Holds minimum and recommended client versions, a change log message, a platform and a download
 * URL.
 */
package hr.galtato.fiskalna.posservice.models;

public class ClientVersionInfo {
	public String MinimumRequiredVersion;
    public String RecommendedVersion;
    public String ChangeLogMessage;
    public String Platform;
    public String DownloadUrl;

}
