/*
 * Common contract for asking whether a repository's table has no rows.
 */
package hr.galtato.fiskalna.data;

public interface IEmptiableRepository {

	Boolean getIsRepositoryEmpty();
}
