/*
 * Groups one offer's table entity with its item, location and trigger rows. It has the same shape
 * as SpecialOfferEditData but uses the data table types instead of the parcelable edit types.
 */
package hr.galtato.fiskalna.posservice.models;

import hr.galtato.fiskalna.data.tables.SpecialOffer;
import hr.galtato.fiskalna.data.tables.SpecialOfferItems;
import hr.galtato.fiskalna.data.tables.SpecialOfferLocations;
import hr.galtato.fiskalna.data.tables.SpecialOfferTriggers;

import java.util.List;

public class SpecialOfferMapperModel {
    public SpecialOffer specialOffer;
    public List<SpecialOfferItems> SpecialOffers_Items;
    public List<SpecialOfferLocations> SpecialOffers_Locations;
    public List<SpecialOfferTriggers> SpecialOffers_Triggers;
}
