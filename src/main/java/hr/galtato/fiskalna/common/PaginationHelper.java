package hr.galtato.fiskalna.common;

/**
 * Paging state of one list: the first load reads page 1, and each later call of getPageNumber
 * moves on to the next page, so an endless adapter reading it gets page after page.
 */
public class PaginationHelper {
	
	private int pageNumber = 1;//current no of the page
	private int pageSize = 20;
	private long total = 0;

	public int getPageNumber() {
		return pageNumber++;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
