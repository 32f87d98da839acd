/*
 * Describes a subscription package and builds display strings for its limits, prices and module
 * flags. A limit of exactly 100000 is shown as "∞". A missing extra price is also shown as "∞".
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class SubscriptionPackageInfoData {

    public int ID;

    public String Name;

    public String Description;

    public BigDecimal PackagePrice;

    public int IncludedItems;

    public int IncludedLocations;

    public int IncludedTerminals;

    public int IncludedUsers;

    public boolean InventoryModule;

    public boolean CustomerModule;

    public BigDecimal AdditionalLocationPrice;

    public BigDecimal AdditionalTerminalPrice;

    /**
     * Example: 100000 gives "∞" and 50 gives "50"; the next three methods apply the same rule to
     * locations, terminals and users.
     */
    public String getIncludedItemsString(){
        if(IncludedItems == 100000){
            return "∞";
        }else{
            return String.valueOf(IncludedItems);
        }
    }

    public String getIncludedLocationsString(){
        if(IncludedLocations == 100000){
            return "∞";
        }else{
            return String.valueOf(IncludedLocations);
        }
    }

    public String getIncludedTerminalString(){
        if(IncludedTerminals == 100000){
            return "∞";
        }else{
            return String.valueOf(IncludedTerminals);
        }
    }

    public String getIncludedUsersString(){
        if(IncludedUsers == 100000){
            return "∞";
        }else{
            return String.valueOf(IncludedUsers);
        }
    }

    /**
     * toPlainString avoids exponent form, so 1E+1 prints as "10"; a price of 12.50 gives "12.50 kn
     * *".
     */
    public String getAdditionalLocationPriceString(){
        String str = "∞";

        if(AdditionalLocationPrice != null){
            str = AdditionalLocationPrice.toPlainString() + " kn *";
        }

        return str;
    }

    public String getAdditionalTerminalsPriceString(){
        String str = "∞";

        if(AdditionalTerminalPrice != null){
            str = AdditionalTerminalPrice.toPlainString() + " kn *";
        }

        return str;
    }

    /**
     * Returns "DA" when the flag is true and "NE" otherwise; the inventory method below works the
     * same way.
     */
    public String getCustomerModuleString(){

        return (CustomerModule)?("DA"):("NE");
    }

    public String getInventoryModuleString(){

        return (InventoryModule)?("DA"):("NE");
    }
}
