package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Terminal;

import java.sql.SQLException;

/**
 * Terminal data, built on ApplicationSessionSingleRowRepository.
 */
public class TerminalRepository extends ApplicationSessionSingleRowRepository<Terminal> {

    //region Create

    TerminalRepository(Dao<Terminal, Integer> dao) {
        super(dao);
    }

    //endregion

    //region Services

    /**
     * Get whether the terminal with provided ID is active (enabled)
     * @param terminalID terminal id to check
     * @return if terminal is enabled
     */
    public boolean IsTerminalActive(int terminalID) {
        Terminal terminal;
        try {
            terminal = dao.queryBuilder()
                    .where()
                    .eq("ID", terminalID)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            terminal = null;
        }
        // unknown terminal or failed lookup counts as inactive
        if (terminal == null)
            return false;
        // Either flag is enough: a terminal counts as active when it is enabled or when its
        // enabled state is overridden.
        return terminal.getIsEnabled() || terminal.getIsEnabledOverriden();
    }

    //endregion

}
