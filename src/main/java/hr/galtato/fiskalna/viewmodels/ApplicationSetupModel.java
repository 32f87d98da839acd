/*
 * Holds the state gathered during application setup: session, company, location, terminal, the
 * lists offered for choosing a location and terminal, and subscription details. It is mostly plain
 * get/set pairs filled and read by other code; it adds only reset and the company OIB and name
 * getters. reset clears the session, company, location, key, terminal, both lists and username,
 * but leaves the new-location and new-terminal flags, both codes, the subscription fields, user
 * id, free-slot flag and subscription data as they were, so code that reruns setup must overwrite
 * those itself.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalEditData;
import hr.galtato.fiskalna.posservice.models.TerminalToSubscriptionsBaseEditData;

import java.util.List;

public class ApplicationSetupModel extends WizardCommonModel  {
	
	protected String sessionID;
	protected Company company;
	protected Location location;
	protected String registrationKey;
	protected Terminal terminal;
	/**
	 * reset sets these lists to null, not to empty lists, so readers must handle null.
	 */
	private List<LocationInfoData> locations;
	private List<TerminalEditData> terminals;
	private String username;
	/**
	 * Boolean wrappers, so null is a third state besides true and false; unboxing a null into a
	 * boolean throws.
	 */
	private Boolean isLocationNew;
	private Boolean isTerminalNew;
	private String LocationCode;
	private Long TerminalCode;
	private LocationTerminalSubscriptionModel locationTerminalSubscriptionModel;
	private Integer subscriptionID;
	private Integer userID;
	/**
	 * Primitive, so it starts false.
	 */
	private boolean hasFreeSlots;
	private TerminalToSubscriptionsBaseEditData terminalToSubscriptionData;
	
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int SubscriptionDuration;
	

	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public Company getCompany() {
		return company;
	}
	public void setCompany(Company company) {
		this.company = company;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public Terminal getTerminal() {
		return terminal;
	}
	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}
	public String getRegistrationKey() {
		return registrationKey;
	}
	public void setRegistrationKey(String registrationKey) {
		this.registrationKey = registrationKey;
	}
	public List<LocationInfoData> getLocations() {
		return locations;
	}
	public void setLocations(List<LocationInfoData> locations) {
		this.locations = locations;
	}
	public List<TerminalEditData> getTerminals() {
		return terminals;
	}
	public void setTerminals(List<TerminalEditData> terminals) {
		this.terminals = terminals;
	}
	public Boolean isLocationNew() {
		return isLocationNew;
	}
	public void setLocationNew(Boolean isLocationNew) {
		this.isLocationNew = isLocationNew;
	}
	public Boolean isTerminalNew() {
		return isTerminalNew;
	}
	public void setTerminalNew(Boolean isTerminalNew) {
		this.isTerminalNew = isTerminalNew;
	}
	public String getLocationCode() {
		return LocationCode;
	}
	public void setLocationCode(String locationCode) {
		this.LocationCode = locationCode;
	}
	public Long getTerminalCode() {
		return TerminalCode;
	}
	public void setTerminalCode(Long terminalCode) {
		this.TerminalCode = terminalCode;
	}
	public LocationTerminalSubscriptionModel getLocationTerminalSubscriptionModel() {
		return locationTerminalSubscriptionModel;
	}
	public void setLocationTerminalSubscriptionModel(LocationTerminalSubscriptionModel locationTerminalSubscriptionModel) {
		this.locationTerminalSubscriptionModel = locationTerminalSubscriptionModel;
	}
	public Integer getSubscriptionID() {
		return subscriptionID;
	}
	public void setSubscriptionID(Integer subscriptionID) {
		this.subscriptionID = subscriptionID;
	}
	
	
	public Integer getUserID() {
		return userID;
	}
	public void setUserID(Integer userID) {
		this.userID = userID;
	}
	
	public int getSubscriptionDuration() {
		return SubscriptionDuration;
	}
	public void setSubscriptionDuration(int subscriptionDuration) {
		this.SubscriptionDuration = subscriptionDuration;
	}
	
	@Override
	public void reset() {
		super.reset();
		sessionID = null;
		company = null;
		location = null;
		registrationKey = null;
		terminal = null;
		locations = null;
		terminals = null;
		username = null;
	}
	@Override
	public String getCompanyOIBValue() {
		// Returns the base class's initial OIB, not a value from company, so it works before any
		// company is chosen.
		return super.getInitalOIB();
	}
	@Override
	public String getCompanyNameValue() {
		// company must be set first; after reset it is null and this call throws a
		// NullPointerException.
		return company.getName();
	}
	public boolean isHasFreeSlots() {
		return hasFreeSlots;
	}
	public void setHasFreeSlots(boolean hasFreeSlots) {
		this.hasFreeSlots = hasFreeSlots;
	}
	public TerminalToSubscriptionsBaseEditData getTerminalToSubscriptionData() {
		return terminalToSubscriptionData;
	}
	public void setTerminalToSubscriptionData(TerminalToSubscriptionsBaseEditData terminalToSubscriptionData) {
		this.terminalToSubscriptionData = terminalToSubscriptionData;
	}
	
	
	
	
}
