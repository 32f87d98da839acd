/*
 * Upload payload holding a company ID, a file name and the f1tBase64 text.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class UploadF1tFile
{

	public int companyID;
	public String f1tBase64;
	public String filename;
	
}
