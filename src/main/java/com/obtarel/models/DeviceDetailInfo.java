/*
 * Carries the full detail view of one device. It holds filing and model data, dates, the GPRS
 * phone number, project and area addresses, and alarm counts split into total, handled and
 * unhandled. It also holds a set of Has* capability flags; name, address, technical contact, web
 * address, phone and fax for the contractor and owner companies; and the supervision company name.
 * It is data only: each field has a plain getter and setter with no validation, and nothing ties
 * AlarmCount to the sum of the handled and unhandled counts.
 */
package com.obtarel.models;

public class DeviceDetailInfo {
	private String StationName;// 备案期号
	private String ProjectName;// 项目名
	private String SpecModel;// 设备型号
	private String FilingNO;// 备案号
	private String ManufactureDate;// 生产日期
	private String DeviceSN;// 出厂编号
	private String DeviceSpecModel;// 装备型号
	private String DeviceInstallDate;// 安装日期
	private String GPRSTel;// 通讯手机号码
	/**
	 * The project and area addresses are separate strings, and neither is combined with or derived
	 * from the other here.
	 */
	private String ProjectAddress;
	private String AreaAddress;
	private int AlarmCount;// 累计报警次数
	private int UnoperateAlarmCount;// 未处理报警次数
	private int OperateAlarmCount;// 已处理报警次数
	/**
	 * Each Has* field from here through HasFinger is an int flag for whether a monitoring feature
	 * is present. It is stored as given, with no meaning assigned to particular values.
	 */
	private int HasDriver;
	private int HasNumber;
	private int HasLoad;
	private int HasIcCard;
	private int HasOblique;
	private int HasRelay;
	private int HasGyration;
	private int HasWindSpeed;
	private int HasCrane;
	private int HasHeight;
	private int HasTrolley;
    private int HasFace;
    private int HasFinger;
	
	/**
	 * The accessors for the last two flags come before everything else. Member order in the source
	 * has no effect on behaviour.
	 */
	public int getHasFinger() {
		return HasFinger;
	}
	public void setHasFinger(int hasFinger) {
		HasFinger = hasFinger;
	}
	public int getHasFace() {
		return HasFace;
	}
	public void setHasFace(int hasFace) {
		HasFace = hasFace;
	}
	public String getAreaAddress() {
		return AreaAddress;
	}
	public void setAreaAddress(String areaAddress) {
		AreaAddress = areaAddress;
	}
	public String getProjectAddress() {
		return ProjectAddress;
	}
	public void setProjectAddress(String projectAddress) {
		ProjectAddress = projectAddress;
	}
	/**
	 * These contractor accessors use fields that are declared further down, under the 施工单位信息
	 * block. Java resolves field access regardless of declaration order, so moving either block is
	 * harmless.
	 */
	public String getContractorCompanyName() {
		return ContractorCompanyName;
	}
	public void setContractorCompanyName(String contractorCompanyName) {
		ContractorCompanyName = contractorCompanyName;
	}
	public String getContractorCompanyAddress() {
		return ContractorCompanyAddress;
	}
	public void setContractorCompanyAddress(String contractorCompanyAddress) {
		ContractorCompanyAddress = contractorCompanyAddress;
	}
	public String getContractorCompanyTechniqueMan() {
		return ContractorCompanyTechniqueMan;
	}
	public void setContractorCompanyTechniqueMan(
			String contractorCompanyTechniqueMan) {
		ContractorCompanyTechniqueMan = contractorCompanyTechniqueMan;
	}
	public String getContractorCompanyWebUrl() {
		return ContractorCompanyWebUrl;
	}
	public void setContractorCompanyWebUrl(String contractorCompanyWebUrl) {
		ContractorCompanyWebUrl = contractorCompanyWebUrl;
	}
	public String getContractorCompanyTechniqueTel() {
		return ContractorCompanyTechniqueTel;
	}
	public void setContractorCompanyTechniqueTel(
			String contractorCompanyTechniqueTel) {
		ContractorCompanyTechniqueTel = contractorCompanyTechniqueTel;
	}
	public String getContractorCompanyFax() {
		return ContractorCompanyFax;
	}
	public void setContractorCompanyFax(String contractorCompanyFax) {
		ContractorCompanyFax = contractorCompanyFax;
	}
	//施工单位信息
	private String ContractorCompanyName;
	private String ContractorCompanyAddress;
	private String ContractorCompanyTechniqueMan;
	private String ContractorCompanyWebUrl;
	private String ContractorCompanyTechniqueTel;
	private String ContractorCompanyFax;
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	/**
	 * The supervision company has only a name. The contractor and owner companies also carry an
	 * address, technical contact, web address, telephone and fax.
	 */
	public String getSupervisionCompanyName() {
		return SupervisionCompanyName;
	}
	public void setSupervisionCompanyName(String supervisionCompanyName) {
		SupervisionCompanyName = supervisionCompanyName;
	}
	private String SupervisionCompanyName;//监理单位
	//所有者(业主单位)
	private String OwnerCompanyName;
	private String OwnerCompanyAddress;
	/**
	 * This field is spelled Ower, not Owner. Its accessors keep that spelling,
	 * getOwerCompanyTechniqueMan and setOwerCompanyTechniqueMan, so callers must use the names as
	 * written.
	 */
	private String OwerCompanyTechniqueMan;
	private String OwnerCompanyWebUrl;
	/**
	 * This field also uses the Ower spelling, with getOwerCompanyTechniqueTel and
	 * setOwerCompanyTechniqueTel, while the web address, address and fax fields next to it use
	 * Owner.
	 */
	private String OwerCompanyTechniqueTel;
	private String OwnerCompanyFax;
	public String getOwnerCompanyName() {
		return OwnerCompanyName;
	}
	public void setOwnerCompanyName(String ownerCompanyName) {
		OwnerCompanyName = ownerCompanyName;
	}
	public String getOwnerCompanyAddress() {
		return OwnerCompanyAddress;
	}
	public void setOwnerCompanyAddress(String ownerCompanyAddress) {
		OwnerCompanyAddress = ownerCompanyAddress;
	}
	public String getOwerCompanyTechniqueMan() {
		return OwerCompanyTechniqueMan;
	}
	public void setOwerCompanyTechniqueMan(String owerCompanyTechniqueMan) {
		OwerCompanyTechniqueMan = owerCompanyTechniqueMan;
	}
	public String getOwnerCompanyWebUrl() {
		return OwnerCompanyWebUrl;
	}
	public void setOwnerCompanyWebUrl(String ownerCompanyWebUrl) {
		OwnerCompanyWebUrl = ownerCompanyWebUrl;
	}
	public String getOwerCompanyTechniqueTel() {
		return OwerCompanyTechniqueTel;
	}
	public void setOwerCompanyTechniqueTel(String owerCompanyTechniqueTel) {
		OwerCompanyTechniqueTel = owerCompanyTechniqueTel;
	}
	public String getOwnerCompanyFax() {
		return OwnerCompanyFax;
	}
	public void setOwnerCompanyFax(String ownerCompanyFax) {
		OwnerCompanyFax = ownerCompanyFax;
	}
	/**
	 * The filing number, model, manufacture date, serial number, equipment model and install date
	 * are all plain strings. Any date parsing or format checking must happen outside this class.
	 */
	public String getFilingNO() {
		return FilingNO;
	}
	public void setFilingNO(String filingNO) {
		FilingNO = filingNO;
	}
	public String getSpecModel() {
		return SpecModel;
	}
	public void setSpecModel(String specModel) {
		SpecModel = specModel;
	}
	public String getManufactureDate() {
		return ManufactureDate;
	}
	public void setManufactureDate(String manufactureDate) {
		ManufactureDate = manufactureDate;
	}
	public String getDeviceSN() {
		return DeviceSN;
	}
	public void setDeviceSN(String deviceSN) {
		DeviceSN = deviceSN;
	}
	public String getDeviceSpecModel() {
		return DeviceSpecModel;
	}
	public void setDeviceSpecModel(String deviceSpecModel) {
		DeviceSpecModel = deviceSpecModel;
	}
	public String getDeviceInstallDate() {
		return DeviceInstallDate;
	}
	public void setDeviceInstallDate(String deviceInstallDate) {
		DeviceInstallDate = deviceInstallDate;
	}
	/**
	 * The Has* getters return the raw int unchanged, so callers decide which values count as
	 * present. Setters accept any int, including negatives.
	 */
	public int getHasTrolley() {
		return HasTrolley;
	}
	public void setHasTrolley(int hasTrolley) {
		HasTrolley = hasTrolley;
	}
	public int getHasHeight() {
		return HasHeight;
	}
	public void setHasHeight(int hasHeight) {
		HasHeight = hasHeight;
	}
	public int getHasCrane() {
		return HasCrane;
	}
	public void setHasCrane(int hasCrane) {
		HasCrane = hasCrane;
	}
	public int getHasWindSpeed() {
		return HasWindSpeed;
	}
	public void setHasWindSpeed(int hasWindSpeed) {
		HasWindSpeed = hasWindSpeed;
	}
	public int getHasGyration() {
		return HasGyration;
	}
	public void setHasGyration(int hasGyration) {
		HasGyration = hasGyration;
	}
	public int getHasRelay() {
		return HasRelay;
	}
	public void setHasRelay(int hasRelay) {
		HasRelay = hasRelay;
	}
	public int getHasOblique() {
		return HasOblique;
	}
	public void setHasOblique(int hasOblique) {
		HasOblique = hasOblique;
	}
	public int getHasIcCard() {
		return HasIcCard;
	}
	public void setHasIcCard(int hasIcCard) {
		HasIcCard = hasIcCard;
	}
	public int getHasLoad() {
		return HasLoad;
	}
	public void setHasLoad(int hasLoad) {
		HasLoad = hasLoad;
	}
	public int getHasNumber() {
		return HasNumber;
	}
	public void setHasNumber(int hasNumber) {
		HasNumber = hasNumber;
	}
	public int getHasDriver() {
		return HasDriver;
	}
	public void setHasDriver(int hasDriver) {
		HasDriver = hasDriver;
	}
	/**
	 * The three alarm counts are independent. For example, setting OperateAlarmCount to 3 and
	 * UnoperateAlarmCount to 2 leaves AlarmCount at whatever it held, not 5.
	 */
	public int getAlarmCount() {
		return AlarmCount;
	}
	public void setAlarmCount(int alarmCount) {
		AlarmCount = alarmCount;
	}
	public int getOperateAlarmCount() {
		return OperateAlarmCount;
	}
	public void setOperateAlarmCount(int operateAlarmCount) {
		OperateAlarmCount = operateAlarmCount;
	}
	public int getUnoperateAlarmCount() {
		return UnoperateAlarmCount;
	}
	public void setUnoperateAlarmCount(int unoperateAlarmCount) {
		UnoperateAlarmCount = unoperateAlarmCount;
	}
	/**
	 * The GPRS number is kept as a string, so leading zeros or a plus sign survive unchanged.
	 */
	public String getGPRSTel() {
		return GPRSTel;
	}
	public void setGPRSTel(String gPRSTel) {
		GPRSTel = gPRSTel;
	}
	
}
