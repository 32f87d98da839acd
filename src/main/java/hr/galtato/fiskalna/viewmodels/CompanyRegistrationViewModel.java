/*
 * Collects the fields of a new company registration: company contact details, the user's
 * credentials and OIB, location and terminal codes, a referral key and a demo flag. It is a set of
 * get/set pairs; reset prepares it for a fresh registration, and the two overrides expose the
 * entered OIB and company name to code that reads them through the base type.
 */
package hr.galtato.fiskalna.viewmodels;

public class CompanyRegistrationViewModel extends WizardCommonModel {

	protected String CompanyName;
	protected String CompanyAddress;
	protected String CompanyPlace;
	protected String CompanyZipCode;
	protected String CompanyPhone;
	protected String SubscriptionInfo;
	
	public String getSubscriptionInfo() {
		return SubscriptionInfo;
	}

	public void setSubscriptionInfo(String subscriptionInfo) {
		this.SubscriptionInfo = subscriptionInfo;
	}

	protected String Email;
	protected String UserName;
	protected String Name;
	protected String Password;
	protected String OIB;
	protected String Pin;
	protected String LocationCode;
	protected String RefferalKey;
	
	protected boolean isDemoCompany;
	
	public boolean isDemoCompany() {
		return isDemoCompany;
	}

	public void setDemoCompany(boolean isDemoCompany) {
		this.isDemoCompany = isDemoCompany;
	}

	/**
	 * Wrapper Long, so null means no terminal code has been entered.
	 */
	protected Long TerminalCode;

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPin() {
		return Pin;
	}
	public void setPin(String pin) {
		Pin = pin;
	}
	
	public String getOIB() {
		return OIB;
	}
	public void setOIB(String oIB) {
		OIB = oIB;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}

	public String getPassword() {
		return Password;
	}
	
	public void setPassword(String password) {
		Password = password;
	}
	public String getLocationCode() {
		return LocationCode;
	}
	public void setLocationCode(String locationCode) {
		LocationCode = locationCode;
	}
	public Long getTerminalCode() {
		return TerminalCode;
	}
	public void setTerminalCode(Long terminalCode) {
		TerminalCode = terminalCode;
	}
	
	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getCompanyPlace() {
		return CompanyPlace;
	}

	public void setCompanyPlace(String companyPlace) {
		CompanyPlace = companyPlace;
	}

	public String getCompanyZipCode() {
		return CompanyZipCode;
	}

	public void setCompanyZipCode(String companyZipCode) {
		CompanyZipCode = companyZipCode;
	}

	public String getCompanyPhone() {
		return CompanyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		CompanyPhone = companyPhone;
	}

	public String getRefferalKey() {
		return RefferalKey;
	}

	public void setRefferalKey(String refferalKey) {
		RefferalKey = refferalKey;
	}

	@Override
	public void reset() {
		// UserName, Pin and SubscriptionInfo are not cleared here and keep their values across a
		// reset.
		super.reset();
		// OIB is refilled from the base class's initial value instead of being cleared, so a
		// preset OIB survives the reset; it is read after super.reset() has run.
		OIB=super.getInitalOIB();
		CompanyName = null;
		CompanyAddress = null;
		CompanyPlace = null;
		CompanyZipCode = null;
		CompanyPhone = null;
		Email = null;
		Name = null;
		Password = null;
		LocationCode = null;
		TerminalCode = null;
		RefferalKey = null;
		isDemoCompany = false;
	}
	

	@Override
	public String getCompanyOIBValue() {
		// Returns whatever OIB is currently held, entered or reset, unlike ApplicationSetupModel,
		// which returns the initial OIB.
		return OIB;
	}

	@Override
	public String getCompanyNameValue() {
		return CompanyName;
	}

}
