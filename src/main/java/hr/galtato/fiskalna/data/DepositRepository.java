/*
 * Stores one deposit amount through the single-row repository base.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Deposit;

import java.math.BigDecimal;

public class DepositRepository extends SingleRowRepositoryBase<Deposit> {

  DepositRepository(Dao<Deposit, Integer> dao) {
    super(dao);
  }

  public BigDecimal getDepositValue()
  {
    Deposit d= Get();
    // Returns null when Get finds no row.
    if(d==null)
      return null;
    return d.getDepositValue();
  }

  public void setDepositValue(BigDecimal value){
    // Each call stores a new Deposit object that holds only the value.
    Deposit d=new Deposit();
    d.setDepositValue(value);
    Put(d);
  }
}
