package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

/**
 * Version of a table for a specific company.
 */
public class VersionInfoData
{
	
	public String TableName;
	public int CompanyID;
	/**
	 * Version number of TableName for CompanyID, with VersionTime as its timestamp.
	 */
	public int Version;
	public Date VersionTime;
	
}
