/*
 * A mutable holder for one house listing's details: distances, location, price and loan figures,
 * and descriptive fields. Every field is a String, set and read through plain getters and setters
 * with no parsing or checks, and toString prints most of them.
 */
package com.quavidex.entity;

/**
 * There is no equals or hashCode override, so two instances with the same field values are still
 * unequal and hash by identity.
 */
public class HouseDetail {
	/**
	 * Five distance values, distanceMe through distanceParent, kept as text exactly as set; no
	 * unit or number format is enforced here.
	 */
	private String distanceMe;
	private String distanceWife;
	private String distanceSH;
	private String distanceChild;
	private String distanceParent;
	private String address;
	/**
	 * propertyAge and age are separate fields; nothing in this class ties one to the other.
	 */
	private String propertyAge;
	/**
	 * Coordinates are stored as text. Reading them as numbers takes Double.parseDouble, which
	 * throws NumberFormatException on non-numeric text and NullPointerException while the field is
	 * unset.
	 */
	private String longitude;
	private String latitude;
	private String layout;
	/**
	 * totalPrice, area and unitPrice are set independently. Nothing here keeps unitPrice equal to
	 * totalPrice divided by area.
	 */
	private String totalPrice;
	private String area;
	private String unitPrice;
	private String floor;
	private String decoration;
	private String property;
	private String feature;
	private String orientation;
	private String age;
	private String village;
	/**
	 * Payment, loan, interest and tax figures are text. Comparing them as strings orders "100"
	 * before "90", so parse them before comparing or adding.
	 */
	private String monthPayment;
	private String downPayment;
	private String businessLoan;
	private String interest;
	private String taxation;
	private String subway;
	private String type;

	/**
	 * The no-arg constructor leaves every field null, and each getter returns null until its
	 * setter has been called.
	 */
	public HouseDetail() {
	}

	public String getDistanceMe() {
		return distanceMe;
	}

	/**
	 * Like every setter here, this stores the argument as given, including null or an empty
	 * string.
	 */
	public void setDistanceMe(String distanceMe) {
		this.distanceMe = distanceMe;
	}

	public String getDistanceWife() {
		return distanceWife;
	}

	public void setDistanceWife(String distanceWife) {
		this.distanceWife = distanceWife;
	}

	public String getDistanceSH() {
		return distanceSH;
	}

	public void setDistanceSH(String distanceSH) {
		this.distanceSH = distanceSH;
	}

	public String getDistanceChild() {
		return distanceChild;
	}

	public void setDistanceChild(String distanceChild) {
		this.distanceChild = distanceChild;
	}

	public String getDistanceParent() {
		return distanceParent;
	}

	public void setDistanceParent(String distanceParent) {
		this.distanceParent = distanceParent;
	}

	/**
	 * Returns the stored text unchanged; callers that need a number must parse it themselves.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getDownPayment() {
		return downPayment;
	}

	public void setDownPayment(String downPayment) {
		this.downPayment = downPayment;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getVillage() {
		return village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the text last stored by setMonthPayment, or null if it was never set.
	 */
	public String getMonthPayment() {
		return monthPayment;
	}

	public void setMonthPayment(String monthPayment) {
		this.monthPayment = monthPayment;
	}

	public String getBusinessLoan() {
		return businessLoan;
	}

	public void setBusinessLoan(String businessLoan) {
		this.businessLoan = businessLoan;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getTaxation() {
		return taxation;
	}

	public void setTaxation(String taxation) {
		this.taxation = taxation;
	}

	public String getSubway() {
		return subway;
	}

	public void setSubway(String subway) {
		this.subway = subway;
	}

	/**
	 * type is plain text; no fixed set of values is checked here.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPropertyAge() {
		return propertyAge;
	}

	public void setPropertyAge(String propertyAge) {
		this.propertyAge = propertyAge;
	}

	/**
	 * Prints 23 of the 27 fields; distanceWife, distanceSH, distanceChild and distanceParent do
	 * not appear. Unset fields print as the text null inside the quotes, for example
	 * layout='null'.
	 */
	@Override
	public String toString() {
		return "HouseDetail{" +
				"layout='" + layout + '\'' +
				", totalPrice='" + totalPrice + '\'' +
				", area='" + area + '\'' +
				", unitPrice='" + unitPrice + '\'' +
				", floor='" + floor + '\'' +
				", decoration='" + decoration + '\'' +
				", property='" + property + '\'' +
				", feature='" + feature + '\'' +
				", orientation='" + orientation + '\'' +
				", age='" + age + '\'' +
				", village='" + village + '\'' +
				", distanceMe='" + distanceMe + '\'' +
				", address='" + address + '\'' +
				", monthPayment='" + monthPayment + '\'' +
				", downPayment='" + downPayment + '\'' +
				", businessLoan='" + businessLoan + '\'' +
				", interest='" + interest + '\'' +
				", taxation='" + taxation + '\'' +
				", subway='" + subway + '\'' +
				", type='" + type + '\'' +
				", propertyAge='" + propertyAge + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				'}';
	}
}
