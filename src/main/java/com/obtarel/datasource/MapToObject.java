/*
 * Turns the loosely typed HashMap rows returned by the data interface into model objects, with one
 * static converter per model that builds a fresh instance and copies values by fixed key names.
 * Fields that may arrive either as text or as a boxed number are coerced case by case: a String is
 * parsed, an Integer or Float is unboxed, and a missing key, a null or any other type leaves the
 * model's default in place. Most unparsable strings fall back to 0. The crane and elevator
 * live-data converters pass each nested list entry to map2AlarmLiveDate or map2AntiCollision. No
 * state is kept between calls, so the converters can be called in any order.
 */
package com.obtarel.datasource;

import com.obtarel.models.Alarm;
import com.obtarel.models.AlarmLiveDate;
import com.obtarel.models.AntiCollision;
import com.obtarel.models.CheckVersionInfo;
import com.obtarel.models.Device;
import com.obtarel.models.DeviceAlarmTrendData;
import com.obtarel.models.DeviceDetailInfo;
import com.obtarel.models.ElevatorBaseData;
import com.obtarel.models.ElevatorLiveData;
import com.obtarel.models.Host;
import com.obtarel.models.MonitoringDevice;
import com.obtarel.models.Project;
import com.obtarel.models.TowerCraneBaseData;
import com.obtarel.models.TowerCraneLiveDate;
import com.obtarel.models.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析器
 * 由主要数据接口获取的结果集解析成资源接口结构
 *
 */

public class MapToObject {

    /**
     * 将HashMap转为用户信息
     *
     * @param row HashMap
     * @return 用户信息
     */
    public static User map2User(HashMap<String, Object> row) {

        // UserType, TrueName and RoleID are cast without a type check, so a value of another type
        // throws ClassCastException, for example a UserType sent as the String "1". An absent key
        // passes null to the setter.
        User user = new User();
        user.setUserType((Integer) row.get("UserType"));
        user.setTrueName((String) row.get("TrueName"));
        user.setRoleID((String) row.get("RoleID"));

        // Each optional field below is copied only when its key exists. An absent key leaves the
        // User field at its default, while a key that is present with a null value still passes
        // null to the setter.
        if (row.containsKey("ContractorCompanyID")) {
            user.setContractorCompanyID((String) row.get("ContractorCompanyID"));
        }

        if (row.containsKey("ContractorCompanyName")) {
            user.setContractorCompanyName((String) row.get("ContractorCompanyName"));
        }

        if (row.containsKey("StationID")) {
            user.setStationID((String) row.get("StationID"));
        }

        if (row.containsKey("StationName")) {
            user.setStationName((String) row.get("StationName"));
        }

        if (row.containsKey("SupervisionOrg")) {
            user.setSupervisionOrg((String) row.get("SupervisionOrg"));
        }

        if (row.containsKey("ProjectID")) {
            user.setProjectID((String) row.get("ProjectID"));
        }

        if (row.containsKey("ProjectName")) {
            user.setProjectName((String) row.get("ProjectName"));
        }

        if (row.containsKey("PropertyCompanyID")) {
            user.setPropertyCompanyID((String) row.get("PropertyCompanyID"));
        }

        if (row.containsKey("PropertyCompanyName")) {
            user.setPropertyCompanyName((String) row.get("PropertyCompanyName"));
        }

        return user;
    }

    /**
     * 将HashMap信息转为Host
     *
     * @param row
     * @return Host
     */
    public static Host map2Host(HashMap<String, Object> row) {
        // Both fields are optional, so an empty row yields a Host with nothing set rather than an
        // exception.
        Host host = new Host();

        if (row.containsKey("HostURL")) {
            host.setHostURL((String) row.get("HostURL"));
        }

        if (row.containsKey("HostName")) {
            host.setHostName((String) row.get("HostName"));
        }

        return host;
    }

    /**
     * 将Map信息转为CheckVersionInfo
     *
     * @param row HashMap
     * @return CheckVersionInfo
     */
    public static CheckVersionInfo map2CheckVersionInfo(HashMap<String, Object> row) {

        CheckVersionInfo checkVersionInfo = new CheckVersionInfo();

        // VersionCode may arrive as text or as a number. "12" parses to 12. "1.2" throws
        // NumberFormatException and becomes 0, and so does " 12", because parseInt does not trim
        // spaces. A missing key, or a value of any other type, leaves the version code unset.
        if (row.get("VersionCode") instanceof String) {
            try {
                checkVersionInfo.setVersionCode(Integer.parseInt((String) row.get("VersionCode")));
            } catch (NumberFormatException e) {
                checkVersionInfo.setVersionCode(0);
            }
        }
        else if (row.get("VersionCode") instanceof Integer) {
            checkVersionInfo.setVersionCode((Integer) row.get("VersionCode"));
        }

        // These casts have no type check, so a non-String value throws ClassCastException and an
        // absent key passes null.
        checkVersionInfo.setVersionIntro((String) row.get("VersionIntro"));
        checkVersionInfo.setDownloadUrl((String) row.get("DownloadUrl"));

        return checkVersionInfo;
    }

    /**
     * 将HashMap转为项目信息
     *
     * @param row
     * @return Project
     */
    public static Project map2Project(HashMap<String, Object> row) {

        Project project = new Project();

        // RowNumber is coerced like a version code. A numeric string is parsed, a bad string gives
        // 0, an Integer is used as is, and anything else leaves the row number unset.
        if (row.get("RowNumber") instanceof String) {
            try {
                project.setRowNumber(Integer.parseInt((String) row.get("RowNumber")));
            } catch (NumberFormatException e) {
                project.setRowNumber(0);
            }
        } else if (row.get("RowNumber") instanceof Integer) {
            project.setRowNumber((Integer) row.get("RowNumber"));
        }

        // The name and ID fields are cast directly, so they must be Strings or absent.
        project.setProjectID((String) row.get("ProjectID"));
        project.setProjectName((String) row.get("ProjectName"));
        project.setContractorCompanyName((String) row.get("ContractorCompanyName"));
        project.setStationName((String) row.get("StationName"));

        //今日报警数
        if (row.containsKey("TodayAlarmCount")) {
            if (row.get("TodayAlarmCount") instanceof String) {
                try {
                    project.setTodayAlarmCount(Integer.parseInt((String) row.get("TodayAlarmCount")));
                } catch (NumberFormatException e) {
                    project.setTodayAlarmCount(0);
                }
            } else if (row.get("TodayAlarmCount") instanceof Integer) {
                project.setTodayAlarmCount((Integer) row.get("TodayAlarmCount"));
            }
        }

        //未处理报警数
        if (row.containsKey("UnoperateAlarmCount")) {
            if (row.get("UnoperateAlarmCount") instanceof String) {
                try {
                    project.setUnoperateAlarmCount(Integer.parseInt((String) row.get("UnoperateAlarmCount")));
                } catch (NumberFormatException e) {
                    project.setUnoperateAlarmCount(0);
                }
            } else if (row.get("UnoperateAlarmCount") instanceof Integer) {
                project.setUnoperateAlarmCount((Integer) row.get("UnoperateAlarmCount"));
            }
        }

        //全部报警数
        if (row.containsKey("AlarmCount")) {
            if (row.get("AlarmCount") instanceof String) {
                try {
                    project.setAlarmCount(Integer.parseInt((String) row.get("AlarmCount")));
                } catch (NumberFormatException e) {
                    project.setAlarmCount(0);
                }
            } else if (row.get("AlarmCount") instanceof Integer) {
                project.setAlarmCount((Integer) row.get("AlarmCount"));
            }
        }

        return project;
    }

    /**
     * 将HashMap转为报警信息
     *
     * @param row HashMap
     * @return 报警
     */
    public static Alarm map2Alarm(HashMap<String, Object> row) {

        Alarm alarm = new Alarm();

        //获取序号
        if (row.get("RowNumber") instanceof String) {
            try {
                alarm.setRowNumber(Integer.parseInt((String) row.get("RowNumber")));
            } catch (NumberFormatException e) {
                alarm.setRowNumber(0);
            }
        } else if (row.get("RowNumber") instanceof Integer) {
            alarm.setRowNumber((Integer) row.get("RowNumber"));
        }

        //报警ID
        alarm.setID((Integer) row.get("ID"));

        //获取设备编号
        if (row.containsKey("DeviceNO")) {
            if (row.get("DeviceNO") instanceof String) {
                alarm.setDeviceNO((String) row.get("DeviceNO"));
            }
        }

        //获取报警信息
        alarm.setAlarm((String) row.get("Alarm"));

        //获取报警结束时间
        alarm.setEndTime((String) row.get("EndTime"));

        //获取监测类型
        if (row.get("MonitorType") instanceof String) {
            try {
                alarm.setMonitorType(Integer.parseInt((String) row.get("MonitorType")));
            } catch (NumberFormatException e) {
                alarm.setMonitorType(0);
            }
        } else if (row.get("MonitorType") instanceof Integer) {
            alarm.setMonitorType((Integer) row.get("MonitorType"));
        }

        //获取操作人名字
        alarm.setOperatorName((String) row.get("OperatorName"));

        //获取操作结果
        alarm.setOperateResult((String) row.get("OperateResult"));

        //获取操作时间
        alarm.setOperateTime((String) row.get("OperateTime"));

        //获取操作类型
        if (row.containsKey("OperateType")) {
            if (row.get("OperateType") instanceof String) {
                try {
                    alarm.setOperateType(Integer.parseInt((String) row.get("OperateType")));
                } catch (NumberFormatException e) {
                    alarm.setOperateType(0);
                }
            } else if (row.get("OperateType") instanceof Integer){
                alarm.setOperateType((Integer) row.get("OperateType"));
            }
        }

        //获取开始时间
        alarm.setStartTime((String) row.get("StartTime"));

        //是否在线
        alarm.setIsOnline(0);
        if (row.get("IsOnline") instanceof String) {
            try {
                alarm.setIsOnline(Integer.parseInt((String) row.get("IsOnline")));
            } catch (NumberFormatException e) {
                alarm.setIsOnline(0);
            }
        } else if (row.get("IsOnline") instanceof Integer) {
            alarm.setIsOnline((int) row.get("IsOnline"));
        }

        //是否为批量操作
        alarm.setBatch(false);

        return alarm;
    }


    /**
     * 由HashMap转为设备详情信息
     *
     * @param row HashMap
     * @return 设备信息详情
     */
    public static DeviceDetailInfo map2DeviceDetailInfo(HashMap<String, Object> row) {

        // Every text field here is cast directly to String with no presence check. Absent keys
        // therefore yield null, and a non-String value throws ClassCastException.
        DeviceDetailInfo deviceDetailInfo = new DeviceDetailInfo();

        deviceDetailInfo.setProjectAddress((String) row.get("ProjectAddress"));
        deviceDetailInfo.setAreaAddress((String) row.get("AreaAddress"));
        deviceDetailInfo.setContractorCompanyAddress((String) row.get("ContractorCompanyAddress"));
        deviceDetailInfo.setContractorCompanyTechniqueTel((String) row.get("ContractorCompanyTechniqueTel"));
        deviceDetailInfo.setContractorCompanyFax((String) row.get("ContractorCompanyFax"));
        deviceDetailInfo.setContractorCompanyTechniqueMan((String) row.get("ContractorCompanyTechniqueMan"));
        deviceDetailInfo.setContractorCompanyName((String) row.get("ContractorCompanyName"));
        deviceDetailInfo.setContractorCompanyWebUrl((String) row.get("ContractorCompanyWebUrl"));
        deviceDetailInfo.setDeviceInstallDate((String) row.get("DeviceInstallDate"));
        deviceDetailInfo.setDeviceSN((String) row.get("DeviceSN"));
        deviceDetailInfo.setDeviceSpecModel((String) row.get("DeviceSpecModel"));
        deviceDetailInfo.setFilingNO((String) row.get("FilingNO"));

        //获取安防监测点
        if (row.containsKey("HasCrane")) {
            deviceDetailInfo.setHasCrane((Integer) row.get("HasCrane"));
        }
        if (row.containsKey("HasGyration")) {
            deviceDetailInfo.setHasGyration((Integer) row.get("HasGyration"));
        }
        if (row.containsKey("HasHeight")) {
            deviceDetailInfo.setHasHeight((Integer) row.get("HasHeight"));
        }
        if (row.containsKey("HasRelay")) {
            deviceDetailInfo.setHasRelay((Integer) row.get("HasRelay"));
        }
        if (row.containsKey("HasTrolley")) {
            deviceDetailInfo.setHasTrolley((Integer) row.get("HasTrolley"));
        }
        if (row.containsKey("HasWindSpeed")) {
            deviceDetailInfo.setHasWindSpeed((Integer) row.get("HasWindSpeed"));
        }
        if (row.containsKey("HasOblique")) {
            deviceDetailInfo.setHasOblique((Integer) row.get("HasOblique"));
        }
        if (row.containsKey("HasIcCard")) {
            deviceDetailInfo.setHasIcCard((Integer) row.get("HasIcCard"));
        }
        if (row.containsKey("HasFinger")) {
            deviceDetailInfo.setHasFinger((Integer) row.get("HasFinger"));
        }
        if (row.containsKey("HasFace")) {
            deviceDetailInfo.setHasFace((Integer) row.get("HasFace"));
        }
        if (row.containsKey("HasLoad")) {
            deviceDetailInfo.setHasLoad((Integer) row.get("HasLoad"));
        }
        if (row.containsKey("HasNumber")) {
            deviceDetailInfo.setHasNumber((Integer) row.get("HasNumber"));
        }
        if (row.containsKey("HasDriver")) {
            deviceDetailInfo.setHasDriver((Integer) row.get("HasDriver"));
        }

        deviceDetailInfo.setManufactureDate((String) row.get("ManufactureDate"));
        deviceDetailInfo.setOwnerCompanyAddress((String) row.get("OwnerCompanyAddress"));
        // The keys here are spelled Owner, while these two setters are spelled Ower. The mapping
        // depends on both spellings as they stand.
        deviceDetailInfo.setOwerCompanyTechniqueTel((String) row.get("OwnerCompanyTechniqueTel"));
        deviceDetailInfo.setOwnerCompanyFax((String) row.get("OwnerCompanyFax"));
        deviceDetailInfo.setOwerCompanyTechniqueMan((String) row.get("OwnerCompanyTechniqueMan"));
        deviceDetailInfo.setOwnerCompanyName((String) row.get("OwnerCompanyName"));
        deviceDetailInfo.setOwnerCompanyWebUrl((String) row.get("OwnerCompanyWebUrl"));
        deviceDetailInfo.setProjectName((String) row.get("ProjectName"));
        deviceDetailInfo.setSpecModel((String) row.get("SpecModel"));
        deviceDetailInfo.setStationName((String) row.get("StationName"));
        deviceDetailInfo.setSupervisionCompanyName((String) row.get("SupervisionCompanyName"));

        // The three alarm counts are optional but must be Integers when present. No string parsing
        // is done for them in this converter.
        if (row.containsKey("AlarmCount")) {
            deviceDetailInfo.setAlarmCount((Integer) row.get("AlarmCount"));
        }

        if (row.containsKey("OperateAlarmCount")) {
            deviceDetailInfo.setOperateAlarmCount((Integer) row.get("OperateAlarmCount"));
        }

        if (row.containsKey("UnoperateAlarmCount")) {
            deviceDetailInfo.setUnoperateAlarmCount((Integer) row.get("UnoperateAlarmCount"));
        }

        // GPRSTel is copied only when its key exists. If it is absent, the detail object keeps its
        // default.
        if (row.containsKey("GPRSTel")) {
            deviceDetailInfo.setGPRSTel((String) row.get("GPRSTel"));
        }

        return deviceDetailInfo;
    }

    /**
     * 将HashMap转为设备信息
     *
     * @param row HashMap
     * @return Device
     */
    public static Device map2Device(HashMap<String, Object> row) {

        Device device = new Device();

        // ProjectName is cast directly, so it must be a String or absent.
        device.setProjectName((String) row.get("ProjectName"));

        // RowNumber is coerced from a String or Integer. A bad string gives 0, and any other type
        // leaves it unset.
        if (row.get("RowNumber") instanceof String) {
            try {
                device.setRowNumber(Integer.parseInt((String) row.get("RowNumber")));
            } catch (NumberFormatException e) {
                device.setRowNumber(0);
            }
        } else if (row.get("RowNumber") instanceof Integer) {
            device.setRowNumber((int) row.get("RowNumber"));
        }

        // MonitorType follows the same coercion, with 0 for an unparsable string.
        if (row.get("MonitorType") instanceof String) {
            try {
                device.setMonitorType(Integer.parseInt((String) row.get("MonitorType")));
            } catch (NumberFormatException e) {
                device.setMonitorType(0);
            }
        } else if (row.get("MonitorType") instanceof Integer) {
            device.setMonitorType((Integer) row.get("MonitorType"));
        }

        // The three identifiers are plain String casts with no presence check, so absent keys give
        // null.
        device.setDeviceSN((String) row.get("DeviceSN"));
        device.setDeviceNO((String) row.get("DeviceNO"));
        device.setFilingNO((String) row.get("FilingNO"));

        // Unlike map2Alarm, IsOnline is not preset to 0 here, so a missing or oddly typed value
        // leaves the Device default untouched.
        if (row.get("IsOnline") instanceof String) {
            try {
                device.setIsOnline(Integer.parseInt((String) row.get("IsOnline")));
            } catch (NumberFormatException e) {
                device.setIsOnline(0);
            }
        } else if (row.get("IsOnline") instanceof Integer) {
            device.setIsOnline((int) row.get("IsOnline"));
        }

        // There is no containsKey guard here. A missing key makes get return null, which fails
        // both instanceof tests, so the count simply stays unset.
        if (row.get("TodayAlarmCount") instanceof String) {
            try {
                device.setTodayAlarmCount(Integer.parseInt((String) row.get("TodayAlarmCount")));
            } catch (NumberFormatException e) {
                device.setTodayAlarmCount(0);
            }
        } else if (row.get("TodayAlarmCount") instanceof Integer) {
            device.setTodayAlarmCount((Integer) row.get("TodayAlarmCount"));
        }

        // UnoperateAlarmCount is read only when present. It takes a numeric string or an Integer,
        // with 0 for a bad string.
        if (row.containsKey("UnoperateAlarmCount")) {
            if (row.get("UnoperateAlarmCount") instanceof String) {
                try {
                    device.setUnoperateAlarmCount(Integer.parseInt((String) row.get("UnoperateAlarmCount")));
                } catch (NumberFormatException e) {
                    device.setUnoperateAlarmCount(0);
                }
            } else if (row.get("UnoperateAlarmCount") instanceof Integer) {
                device.setUnoperateAlarmCount((Integer) row.get("UnoperateAlarmCount"));
            }
        }

        // A bad IID string falls back to -1 rather than 0. For example, "x12" gives -1 while "12"
        // gives 12. An absent key leaves IID at the Device default.
        if (row.containsKey("IID")) {
            if (row.get("IID") instanceof String) {
                try {
                    device.setIID(Integer.parseInt((String) row.get("IID")));
                } catch (NumberFormatException e) {
                    device.setIID(-1);
                }
            } else if (row.get("IID") instanceof Integer) {
                device.setIID((Integer) row.get("IID"));
            }
        }

        return device;
    }

    /**
     *
     * @param row HashMap
     * @return TowerCraneLiveDate
     */
    public static TowerCraneLiveDate map2TowerCraneLiveDate(HashMap<String, Object> row) {
        // Fields are assigned directly on the model. Load, Percent, Angle, WindSpeed, SafeLoad and
        // the oblique direction and angle stay as strings, while Radius, Height, Fall and
        // ObliqueState are coerced to float.
        TowerCraneLiveDate towerCraneLiveDate = new TowerCraneLiveDate();

        // DeviceTime is cast without a check, so it must be a String or absent.
        towerCraneLiveDate.DeviceTime = (String) row.get("DeviceTime");

        towerCraneLiveDate.Load = (String) row.get("Load");

        // Only a String or a Float is accepted. "12.5" parses to 12.5f, and parseFloat tolerates
        // surrounding spaces. "n/a" gives 0, and a Double or Integer value leaves Radius
        // unchanged.
        if (row.get("Radius") instanceof String) {
            try {
                towerCraneLiveDate.Radius = Float.parseFloat((String) row.get("Radius"));
            } catch (NumberFormatException e) {
                towerCraneLiveDate.Radius = 0;
            }
        } else if (row.get("Radius") instanceof Float) {
            towerCraneLiveDate.Radius = (float) row.get("Radius");
        }

        towerCraneLiveDate.Percent = (String) row.get("Percent");

        towerCraneLiveDate.Angle = (String) row.get("Angle");

        // Height uses the same String/Float coercion as Radius, with 0 for an unparsable string.
        if (row.get("Height") instanceof String) {
            try {
                towerCraneLiveDate.Height = Float.parseFloat((String) row.get("Height"));
            } catch (NumberFormatException e) {
                towerCraneLiveDate.Height = 0;
            }
        } else if (row.get("Height") instanceof Float) {
            towerCraneLiveDate.Height = (float) row.get("Height");
        }

        towerCraneLiveDate.WindSpeed = (String) row.get("WindSpeed");

        towerCraneLiveDate.SafeLoad = (String) row.get("SafeLoad");

        // Fall is coerced the same way. Any type other than String or Float leaves it at the
        // model's default.
        if (row.get("Fall") instanceof String) {
            try {
                towerCraneLiveDate.Fall = Float.parseFloat((String) row.get("Fall"));
            } catch (NumberFormatException e) {
                towerCraneLiveDate.Fall = 0;
            }
        } else if (row.get("Fall") instanceof Float) {
            towerCraneLiveDate.Fall = (float) row.get("Fall");
        }

        towerCraneLiveDate.ObliqueDirection = (String) row.get("ObliqueDirection");

        // ObliqueState is parsed as a float even though the oblique direction and angle are kept
        // as text.
        if (row.get("ObliqueState") instanceof String) {
            try {
                towerCraneLiveDate.ObliqueState = Float.parseFloat((String) row.get("ObliqueState"));
            } catch (NumberFormatException e) {
                towerCraneLiveDate.ObliqueState = 0;
            }
        } else if (row.get("ObliqueState") instanceof Float) {
            towerCraneLiveDate.ObliqueState = (float) row.get("ObliqueState");
        }

        towerCraneLiveDate.ObliqueAngle = (String) row.get("ObliqueAngle");

        // These locals are shared by the Alarm and AntiCollision loops below. The variable list is
        // reassigned before the second loop starts.
        ArrayList<HashMap<String, Object>> list;
        HashMap<String, Object> tmpAlarm;
        AlarmLiveDate tmp;

        // Alarm must be an ArrayList of HashMap rows. The generic cast is unchecked, so an element
        // of another type fails with ClassCastException only when the loop reads it, and a null
        // element fails inside map2AlarmLiveDate. Converted entries are appended in list order.
        if (row.containsKey("Alarm")) {
            if (row.get("Alarm") instanceof ArrayList) {
                list = (ArrayList<HashMap<String, Object>>) row.get("Alarm");
                for (int i = 0; i < list.size(); ++i) {
                    tmpAlarm = list.get(i);
                    tmp = map2AlarmLiveDate(tmpAlarm);
                    if (tmp != null) {
                        towerCraneLiveDate.Alarm.add(tmp);
                    }
                }
            }
        }

        // IsOnline is a direct Integer cast here, so a String such as "1" throws
        // ClassCastException instead of being parsed.
        towerCraneLiveDate.IsOnline = (Integer) row.get("IsOnline");

        // Each AntiCollision entry is converted by map2AntiCollision and appended in order. An
        // absent key or a non-list value leaves the list as the model created it.
        if (row.containsKey("AntiCollision")) {
            if (row.get("AntiCollision") instanceof ArrayList) {
                list = (ArrayList<HashMap<String, Object>>) row.get("AntiCollision");
                for (int i = 0; i < list.size(); ++i) {
                    tmpAlarm = list.get(i);
                    AntiCollision antiCollision = map2AntiCollision(tmpAlarm);
                    if (antiCollision != null) {
                        towerCraneLiveDate.AntiCollision.add(antiCollision);
                    }
                }
            }
        }

        return towerCraneLiveDate;
    }

    /**
     *
     * @param row HashMap
     * @return AlarmLiveDate
     */
    public static AlarmLiveDate map2AlarmLiveDate(HashMap<String, Object> row) {
        // AlarmInfo must be a String and Level must be an Integer or null, or the cast throws
        // ClassCastException. A new object is built on each call, so any non-null row gives a
        // non-null result.
        AlarmLiveDate alarmLiveDate = new AlarmLiveDate();

        alarmLiveDate.AlarmInfo = (String) row.get("AlarmInfo");

        alarmLiveDate.Level = (Integer) row.get("Level");

        return alarmLiveDate;
    }

    /**
     *
     * @param row HashMap
     * @return AntiCollision
     */
    public static AntiCollision map2AntiCollision(HashMap<String, Object> row) {
        AntiCollision antiCollision = new AntiCollision();

        // DeviceSN and DeviceNO are plain String casts, and TCType below is a plain Integer cast,
        // all without type checks.
        antiCollision.DeviceSN = (String) row.get("DeviceSN");

        antiCollision.DeviceNO = (String) row.get("DeviceNO");

        antiCollision.TCType = (Integer) row.get("TCType");

        // L1 is coerced from a String or Float. "4.5" gives 4.5f and "?" gives 0. H1, Radius,
        // Angle, X and Y follow the same rule.
        if (row.get("L1") instanceof String) {
            try {
                antiCollision.L1 = Float.parseFloat((String) row.get("L1"));
            } catch (NumberFormatException e) {
                antiCollision.L1 = 0;
            }
        } else if (row.get("L1") instanceof Float) {
            antiCollision.L1 = (float) row.get("L1");
        }

        if (row.get("H1") instanceof String) {
            try {
                antiCollision.H1 = Float.parseFloat((String) row.get("H1"));
            } catch (NumberFormatException e) {
                antiCollision.H1 = 0;
            }
        } else if (row.get("H1") instanceof Float) {
            antiCollision.H1 = (float) row.get("H1");
        }

        if (row.get("Radius") instanceof String) {
            try {
                antiCollision.Radius = Float.parseFloat((String) row.get("Radius"));
            } catch (NumberFormatException e) {
                antiCollision.Radius = 0;
            }
        } else if (row.get("Radius") instanceof Float) {
            antiCollision.Radius = (float) row.get("Radius");
        }

        if (row.get("Angle") instanceof String) {
            try {
                antiCollision.Angle = Float.parseFloat((String) row.get("Angle"));
            } catch (NumberFormatException e) {
                antiCollision.Angle = 0;
            }
        } else if (row.get("Angle") instanceof Float) {
            antiCollision.Angle = (float) row.get("Angle");
        }

        // Height and Direction stay as text here, whereas the crane live data parses its Height to
        // a float.
        antiCollision.Height = (String) row.get("Height");

        antiCollision.Direction = (String) row.get("Direction");

        if (row.get("X") instanceof String) {
            try {
                antiCollision.X = Float.parseFloat((String) row.get("X"));
            } catch (NumberFormatException e) {
                antiCollision.X = 0;
            }
        } else if (row.get("X") instanceof Float) {
            antiCollision.X = (float) row.get("X");
        }

        if (row.get("Y") instanceof String) {
            try {
                antiCollision.Y = Float.parseFloat((String) row.get("Y"));
            } catch (NumberFormatException e) {
                antiCollision.Y = 0;
            }
        } else if (row.get("Y") instanceof Float) {
            antiCollision.Y = (float) row.get("Y");
        }

        // IsOnline must be an Integer or null. A String value throws ClassCastException.
        antiCollision.IsOnline = (Integer) row.get("IsOnline");

        // ProjectID is taken only when it is present and a String. Any other type leaves the field
        // at its default.
        if (row.containsKey("ProjectID")) {
            if (row.get("ProjectID") instanceof String) {
                antiCollision.ProjectID = (String) row.get("ProjectID");
            }
        }

        return antiCollision;
    }

    /**
     * Map转为设备报警趋势数据
     *
     * @param row HashMap
     * @return DeviceAlarmTrendData
     */
    public static DeviceAlarmTrendData map2DeviceAlarmData(HashMap<String, Object> row) {

        // The Date and Alarm lists are passed through as raw ArrayLists without converting their
        // elements, so the element types are whatever the row carried. A non-list value leaves
        // that field unset.
        DeviceAlarmTrendData deviceAlarmTrendData = new DeviceAlarmTrendData();

        if (row.get("Date") instanceof ArrayList) {
            deviceAlarmTrendData.setDates((ArrayList) row.get("Date"));
        }

        if (row.get("Alarm") instanceof ArrayList) {
            deviceAlarmTrendData.setAlarmTimes((ArrayList) row.get("Alarm"));
        }

        return deviceAlarmTrendData;
    }

    /**
     *
     * @param row HashMap
     * @return TowerCraneBaseData
     */
    public static TowerCraneBaseData map2TowerCraneBaseData(HashMap<String, Object> row) {
        // L1 and H1 use the String/Float coercion, with 0 for an unparsable string and no change
        // for other types.
        TowerCraneBaseData towerCraneBaseData = new TowerCraneBaseData();

        if (row.get("L1") instanceof String) {
            try {
                towerCraneBaseData.L1 = Float.parseFloat((String) row.get("L1"));
            } catch (NumberFormatException e) {
                towerCraneBaseData.L1 = 0;
            }
        } else if (row.get("L1") instanceof Float) {
            towerCraneBaseData.L1 = (float) row.get("L1");
        }

        if (row.get("H1") instanceof String) {
            try {
                towerCraneBaseData.H1 = Float.parseFloat((String) row.get("H1"));
            } catch (NumberFormatException e) {
                towerCraneBaseData.H1 = 0;
            }
        } else if (row.get("H1") instanceof Float) {
            towerCraneBaseData.H1 = (float) row.get("H1");
        }

        // pro_ID is copied only when it is present and a String.
        if (row.containsKey("pro_ID")) {
            if (row.get("pro_ID") instanceof String) {
                towerCraneBaseData.pro_ID = (String) row.get("pro_ID");
            }
        }

        return towerCraneBaseData;
    }

    /**
     * 将HashMap转为监测设备统计信息
     * @param obj HashMap
     * @return MonitoringDevice
     */
    public static MonitoringDevice map2MonitoringDevice(HashMap<String, Object> obj) {
        // Each of the six counters uses the same coercion: a numeric string is parsed, a bad
        // string gives 0, an Integer is unboxed, and anything else is left at the default. For
        // example, a TCOnline of "7" gives 7, while 7.0 stored as a Double is ignored.
        MonitoringDevice monitoringDevice = new MonitoringDevice();

        if (obj.get("TCRegisted") instanceof String) {
            try {
                monitoringDevice.setTCRegisted(Integer.parseInt((String) obj.get("TCRegisted")));
            } catch (NumberFormatException e) {
                monitoringDevice.setTCRegisted(0);
            }
        } else if (obj.get("TCRegisted") instanceof Integer) {
            monitoringDevice.setTCRegisted((int) obj.get("TCRegisted"));
        }

        if (obj.get("TCOnline") instanceof String) {
            try {
                monitoringDevice.setTCOnline(Integer.parseInt((String) obj.get("TCOnline")));
            } catch (NumberFormatException e) {
                monitoringDevice.setTCOnline(0);
            }
        } else if (obj.get("TCOnline") instanceof Integer) {
            monitoringDevice.setTCOnline((int) obj.get("TCOnline"));
        }

        if (obj.get("TCAlarm") instanceof String) {
            try {
                monitoringDevice.setTCAlarm(Integer.parseInt((String) obj.get("TCAlarm")));
            } catch (NumberFormatException e) {
                monitoringDevice.setTCAlarm(0);
            }
        } else if (obj.get("TCAlarm") instanceof Integer) {
            monitoringDevice.setTCAlarm((int) obj.get("TCAlarm"));
        }

        if (obj.get("ERegisted") instanceof String) {
            try {
                monitoringDevice.setERegisted(Integer.parseInt((String) obj.get("ERegisted")));
            } catch (NumberFormatException e) {
                monitoringDevice.setERegisted(0);
            }
        } else if (obj.get("ERegisted") instanceof Integer) {
            monitoringDevice.setERegisted((int) obj.get("ERegisted"));
        }

        if (obj.get("EOnline") instanceof String) {
            try {
                monitoringDevice.setEOnline(Integer.parseInt((String) obj.get("EOnline")));
            } catch (NumberFormatException e) {
                monitoringDevice.setEOnline(0);
            }
        } else if (obj.get("EOnline") instanceof Integer) {
            monitoringDevice.setEOnline((int) obj.get("EOnline"));
        }

        if (obj.get("EAlarm") instanceof String) {
            try {
                monitoringDevice.setEAlarm(Integer.parseInt((String) obj.get("EAlarm")));
            } catch (NumberFormatException e) {
                monitoringDevice.setEAlarm(0);
            }
        } else if (obj.get("EAlarm") instanceof Integer) {
            monitoringDevice.setEAlarm((int) obj.get("EAlarm"));
        }

        return monitoringDevice;
    }

    /**
     *
     * @param row HashMap
     * @return ElevatorLiveData
     */
    public static ElevatorLiveData map2ElevatorLiveData(HashMap<String, Object> row) {
        ElevatorLiveData elevatorLiveData = new ElevatorLiveData();

        // The nested Alarm list is converted through map2AlarmLiveDate exactly as in the crane
        // converter, with the same need for HashMap elements.
        ArrayList<HashMap<String, Object>> list;
        HashMap<String, Object> tmpAlarm;
        AlarmLiveDate tmp;

        if (row.containsKey("Alarm")) {
            if (row.get("Alarm") instanceof ArrayList) {
                list = (ArrayList<HashMap<String, Object>>) row.get("Alarm");
                for (int i = 0; i < list.size(); ++i) {
                    tmpAlarm = list.get(i);
                    tmp = map2AlarmLiveDate(tmpAlarm);
                    if (tmp != null) {
                        elevatorLiveData.Alarm.add(tmp);
                    }
                }
            }
        }

        // The Driver key feeds driverName. Both this value and DeviceTime must be Strings or
        // absent.
        elevatorLiveData.deviceTime = (String) row.get("DeviceTime");

        elevatorLiveData.driverName = (String) row.get("Driver");

        // Calling toString() on a value already known to be a String returns that same text, so
        // this parses what a cast would. A bad string resets isOnline to 0.
        if (row.get("IsOnline") instanceof String) {
            try {
                elevatorLiveData.isOnline = Integer.parseInt(row.get("IsOnline").toString());
            } catch (NumberFormatException e) {
                elevatorLiveData.isOnline = 0;
            }
        } else if (row.get("IsOnline") instanceof Integer) {
            elevatorLiveData.isOnline = (int) row.get("IsOnline");
        }

        // A bad RunningState string only prints the exception message to standard output and keeps
        // runningState at its previous value. isOnline and loadValue reset to 0 instead.
        if (row.get("RunningState") instanceof String) {
            try {
                elevatorLiveData.runningState = Integer.parseInt(row.get("RunningState").toString());
            } catch (NumberFormatException e) {
                System.out.print(e.getMessage());
            }
        } else if (row.get("RunningState") instanceof Integer) {
            elevatorLiveData.runningState = (int) row.get("RunningState");
        }

        // NumberOfPeople behaves like RunningState: a malformed string is reported with println,
        // and the field keeps its prior value.
        if (row.get("NumberOfPeople") instanceof String) {
            try {
                elevatorLiveData.numberOfPeople = Integer.parseInt(row.get("NumberOfPeople").toString());
            } catch (NumberFormatException e) {
                System.out.println(e.getMessage());
            }
        } else if (row.get("NumberOfPeople") instanceof Integer) {
            elevatorLiveData.numberOfPeople = (int) row.get("NumberOfPeople");
        }

        // LoadValue is parsed as an int, so "12" gives 12, while "12.5" throws
        // NumberFormatException and yields 0.
        if (row.get("LoadValue") instanceof String) {
            try {
                elevatorLiveData.loadValue = Integer.parseInt(row.get("LoadValue").toString());
            } catch (NumberFormatException e) {
                elevatorLiveData.loadValue = 0;
            }
        } else if (row.get("LoadValue") instanceof Integer) {
            elevatorLiveData.loadValue = (int) row.get("LoadValue");
        }

        return elevatorLiveData;
    }

    /**
     *
     * @param row HashMap
     * @return ElevatorBaseData
     */
    public static ElevatorBaseData map2ElevatorBaseData(HashMap<String, Object> row) {
        // Only String inputs are handled, so a RatedNumber or RatedLoad sent as a number leaves
        // the field at its default. ratedNumber is parsed as an int, so "8.0" gives 0. ratedLoad
        // is parsed as a float, so "1.5" gives 1.5f.
        ElevatorBaseData elevatorBaseData = new ElevatorBaseData();

        if (row.get("RatedNumber") instanceof String) {
            try {
                elevatorBaseData.ratedNumber = Integer.parseInt((String) row.get("RatedNumber"));
            } catch (NumberFormatException e) {
                elevatorBaseData.ratedNumber = 0;
            }
        }

        if (row.get("RatedLoad") instanceof String) {
            try {
                elevatorBaseData.ratedLoad = Float.parseFloat((String) row.get("RatedLoad"));
            } catch (NumberFormatException e) {
                elevatorBaseData.ratedLoad = 0;
            }
        }

        return elevatorBaseData;
    }

}
