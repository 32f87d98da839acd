package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.User;

import java.sql.SQLException;

public class UserRepository extends LookupRepositoryBase<User> {

    //region Create

    UserRepository(Dao<User, Integer> dao) {
        super(dao);
    }

    //endregion

    //region Services

    /**
     * Try to login with PIN code
     * @param PIN PIN code to be tested
     * @return User for provided PIN, if any
     */
    public User Login(String PIN) {
        User userInfo = null;
        try {
            // Matches the POS PIN exactly. Gives null when no user matches, and the first row
            // found when several share a PIN.
            userInfo = dao.queryBuilder()
                    .where()
                    .eq("posPin", PIN)
                    .queryForFirst();
        } catch (SQLException e) {
            // Unlike a missing user, a database error does not give null; it is rethrown
            // unchecked.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return userInfo;
    }

    //endregion

}
