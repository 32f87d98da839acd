/*
 * Wraps one page of results of any type T in Data, with a long Total.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.List;

public class PaginationResultWrapper<T> {
	public long Total;
	public List<T> Data;
}
