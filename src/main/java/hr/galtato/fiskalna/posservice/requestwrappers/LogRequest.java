/*
 * Log entry sent with a session: message, code info, type, source and stack trace.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class LogRequest {
	public String sessionID;
	public String message;
	public String codeInfo;
	public String logType;
	public String source;
	public String stackTrace;

	/**
	 * Boxed, so each of these IDs can be left null.
	 */
	public Integer companyID;
	public Integer terminalID;
	public Integer locationID;
}
