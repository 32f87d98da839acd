/*
 * Repository for customers. It checks whether a customer is unique by ID or OIB, searches by name
 * or OIB, lists customers not yet sent to the server, and upserts customers.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.viewmodels.CustomerReturnModel;
import hr.galtato.fiskalna.viewmodels.CustomerUniqueness;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerRepository   extends LookupRepositoryBase<Customer>{
    CustomerRepository(Dao<Customer, Integer> dao)
    {
        super(dao);
    }

    /**
     * A non-zero customerID gives an exact ID match. Zero switches to a substring match on OIB, so
     * a partial OIB can match several customers. More than one match reports
     * MULTIPLE_CUSTOMERS_WITH_SAME_OIB, none reports NOT_EXISTS, and exactly one reports EXISTS
     * and attaches that customer. For example, ID 0 with oib "123" matches every OIB containing
     * 123.
     */
    public CustomerReturnModel customerExists(int customerID, String oib)
    {
        List<Customer> customers = null;
        CustomerReturnModel customerReturnModel = new CustomerReturnModel();
        try {
            if(customerID!=0) {
                customers = dao.queryBuilder()
                    .where().eq("ID", customerID)
                .query();
            }
            else {
                customers = dao.queryBuilder()
                    .where().like("OIB ", "%" + oib + "%")
                    .query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (customers.size() > 1)
        {
            customerReturnModel.setCustomerUniqueness(CustomerUniqueness.MULTIPLE_CUSTOMERS_WITH_SAME_OIB.getValue());
        }
        else if (customers.size() == 0)
        {
            customerReturnModel.setCustomerUniqueness(CustomerUniqueness.NOT_EXISTS.getValue());
        }
        else if (customers.size() == 1)
        {
            customerReturnModel.setCustomerUniqueness(CustomerUniqueness.EXISTS.getValue());
            customerReturnModel.setCustomer(customers.get(0));
        }

        return  customerReturnModel;
    }


    /**
     * A customer matches when the term appears anywhere in its name or in its OIB. Results are
     * sorted by Customer's natural ordering.
     */
    public List<Customer> Search(String term) throws SQLException {
        List<Customer> customerList = new ArrayList<Customer>();

        List<Customer> customers= dao.queryBuilder()
            .where().like("name ", "%" + term+ "%")
            .or()
            .like("OIB ", "%" + term + "%")
            .query();
        Collections.sort(customers);
        return customers;
    }

    /**
     * Only reads: returns customers whose isSentToServer flag is false and changes nothing.
     */
    public List<Customer> saveNotSentToServerCustomers() throws SQLException {
        List<Customer> customers= dao.queryBuilder()
            .where().eq("isSentToServer",false)
            .query();

        return customers;
    }

    /**
     * ORMLite's createOrUpdate inserts when no row has the customer's id, otherwise it updates.
     * The returned status tells which happened.
     */
    public Dao.CreateOrUpdateStatus insertOrUpdateCustomer(Customer customer) throws SQLException {
        return dao.createOrUpdate(customer);
    }
}
