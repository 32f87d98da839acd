package hr.galtato.fiskalna.common;

public class PagingHelper {
	
	public static int pageNumber = 1;//current no of the page
	public static int pageSize = 20;
	public static long total = 0;
}
