/*
 * Holds one snapshot of a washer's status as public fields with getters and setters. It is
 * Serializable and Cloneable. The nested enums set the allowed values for each field, and most
 * fields start at Unknown until a value is set. The static mPairs table, read through getPairs,
 * links each AttrIdEnum id to the type and name of the field that holds its value. clear resets
 * part of the state, clone copies it field by field, and toString renders it as one line.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;

import java.io.Serializable;

public class WasherStatusData implements Serializable, Cloneable {
    public enum SmartOnEnum { On, Off, NotSupported, Unknown }
    public enum VentEnum { Lev0, Lev1, Lev2 }
    public enum OperationEnum { Start, Stop, Pause, Unknown }
    public enum PanelEnum { Open, Close, NotSupported, Unknown }
    public enum EnableEnum { Enable, Disable, NotSupported, Unknown }
    public enum OnOffEnum { On, Off, Unknown }
    public enum SmartControlEnum { On, Enable, Off, Disable, Unknown }
    public enum GasElecEnum { Elec, Gas }

    /**
     * Attribute ids used as keys in mPairs; WM_FUN_NONE, WM_FUN_COURSE_LIST and WM_SERVICE have no
     * entry there.
     */
    public enum AttrIdEnum {
        WM_FUN_NONE,
        WM_FUN_POWER,
        WM_FUN_OPERATION,
        WM_FUN_PROGRESS,
        WM_FUN_COURSE,
        WM_FUN_COURSE_LIST,
        WM_FUN_SMARTCONTROL,
        WM_FUN_OTLEFT,
        WM_FUN_SETTIME,
        WM_FUN_ERROR,
        WM_SERVICE,
        WM_FUN_OPERATION_PROGRESS,
        WM_FUN_WPREVENT,
        WM_FUN_GASELEC,
        WM_FUN_VENT,
    }

    public enum CourseEnum {
        Normal,
        PowerBubble,
        Sanitize,
        Bedding,
        BubbleEco,
        WoolLingerie,

        QuickWash,

        BabyCare,
        BubbleSports,
        NightWash,

        AirRefresh,
        AirSanitize,
        AirBeddingCare,

        HeavyDuty,
        BeddingPLUS,
        ecoCold,

        Wool,

        Nursery,
        DEEPSTEAM,
        StainAway,
        PermPress,
        ActiveWear,
        DelicatesHandWash,
        PureCycle,
        RinseSpin,
        SpinOnly,

        DiningKitchenwork,
        Gardening,
        PicnicCamping,
        Kidswear,
        DeskOffice,
        GarageMachinery,
        Towel,

        EcoNormal,
        Delicates,
        TimeDry,
        QuickDry,
        AirFluff,
        Refresh,
        WrinkleAway,

        NotSupported,
        Unknown,
        NULL;

        /**
         * Returns true for every course except the placeholders NULL, NotSupported and Unknown; a
         * null argument also returns true because it equals none of them.
         */
        public static boolean isValidaState(CourseEnum course) {
            return (course != NULL && course != NotSupported && course != Unknown);
        }

        /**
         * Only these seven courses count, so Towel or AirRefresh returns false, and so does null.
         */
        public static boolean isValidaSpecialtyCycles(CourseEnum course) {
            if (course == DiningKitchenwork ||
                    course == Gardening ||
                    course == PicnicCamping ||
                    course == DeskOffice ||
                    course == Kidswear ||
                    course == BabyCare ||
                    course == Nursery
            ) {
                return true;
            }
            return false;
        }
    }

    ///Status 정의
    private static final long serialVersionUID = 8905689441301833115L;
    /**
     * These defaults match what clear() sets: enums start at Unknown and counters at 0.
     * gasElecEnum and ventEnum start at Elec and Lev0 instead, since their enums have no Unknown
     * value.
     */
    public EnableEnum enableEnum = EnableEnum.Unknown;
    public OnOffEnum powerEnum = OnOffEnum.Unknown;
    public OperationEnum operationEnum = OperationEnum.Unknown;
    public ProgressEnum progressEnum = ProgressEnum.Unknown;
    public CourseEnum courseEnum = CourseEnum.Unknown;
    public int timeLeft = 0;
    public int setTime = 0;
    public ErrorEnum errorEnum = ErrorEnum.Unknown;
    public SmartControlEnum smartControlEnum = SmartControlEnum.Unknown;
    public int optionCode = 0;
    /**
     * Kept as the string form of a CourseListData and converted in setCourseList and
     * getCourseList.
     */
    public String courseList = "";
    public OnOffEnum wrinklePreventEnum = OnOffEnum.Unknown;
    public GasElecEnum gasElecEnum = GasElecEnum.Elec;
    public VentEnum ventEnum = VentEnum.Lev0;
    public int operationProgress = 0;

    /**
     * Holds a ProgressHistoryData object, not a string, and clone hands this same instance to the
     * copy.
     */
    private ProgressHistoryData progressHistoryString = new ProgressHistoryData();

    public static ParsePair[] getPairs() {
        return mPairs;
    }

    /**
     * The twelve entries name fields by string, so renaming a field here leaves its entry pointing
     * at the old name; Integer marks the int fields timeLeft, setTime and operationProgress.
     */
    private static final ParsePair[] mPairs = {
            new ParsePair(AttrIdEnum.WM_FUN_POWER, OnOffEnum.class, "powerEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_OPERATION, OperationEnum.class, "operationEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_PROGRESS, ProgressEnum.class, "progressEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_COURSE, CourseEnum.class, "courseEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_SMARTCONTROL, SmartControlEnum.class, "smartControlEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_OTLEFT, Integer.class, "timeLeft"),
            new ParsePair(AttrIdEnum.WM_FUN_SETTIME, Integer.class, "setTime"),
            new ParsePair(AttrIdEnum.WM_FUN_ERROR, ErrorEnum.class, "errorEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_OPERATION_PROGRESS, Integer.class, "operationProgress"),
            new ParsePair(AttrIdEnum.WM_FUN_WPREVENT, OnOffEnum.class, "wrinklePreventEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_GASELEC, GasElecEnum.class, "gasElecEnum"),
            new ParsePair(AttrIdEnum.WM_FUN_VENT, VentEnum.class, "ventEnum"),
    };

    /**
     * Only the status fields go back to their defaults. smartControlEnum, courseList,
     * wrinklePreventEnum, gasElecEnum, ventEnum, operationProgress and the progress history keep
     * their current values.
     */
    public void clear() {
        enableEnum = EnableEnum.Unknown;
        powerEnum = OnOffEnum.Unknown;
        operationEnum = OperationEnum.Unknown;
        progressEnum = ProgressEnum.Unknown;
        courseEnum = CourseEnum.Unknown;
        timeLeft = 0;
        setTime = 0;
        errorEnum = ErrorEnum.Unknown;
        optionCode = 0;
    }

    public EnableEnum getEnableEnum(){
        return enableEnum;
    }

    public OperationEnum getOperationEnum() {
        return operationEnum;
    }
    public void setOperationEnum(OperationEnum operationEnum) {
        this.operationEnum = operationEnum;
    }

    public ProgressEnum getProgressEnum() {
        return progressEnum;
    }
    public void setProgressEnum(ProgressEnum progress) {
        this.progressEnum = progress;
    }

    public CourseEnum getCourseEnum() {
        return courseEnum;
    }
    public void setCourseEnum(CourseEnum course) {
        this.courseEnum = course;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }
    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getTimeLeft() {
        return timeLeft;
    }

    public void setSetTime(int setTime) {
        this.setTime = setTime;
    }
    public int getSetTime() {
        return setTime;
    }

    public void setErrorEnum(ErrorEnum errorEnum) {
        this.errorEnum = errorEnum;
    }
    public ErrorEnum getErrorEnum(){
        return errorEnum;
    }

    public void setPowerEnum(OnOffEnum powerEnum) {
        this.powerEnum = powerEnum;
    }
    public OnOffEnum getPowerEnum() {
        return powerEnum;
    }

    public SmartControlEnum getSmartControlEnum() {
        return this.smartControlEnum;
    }

    public void setSmartControlEnum(SmartControlEnum smartControlEnum) {
        this.smartControlEnum = smartControlEnum;
    }

    public int getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(int optionCode) {
        this.optionCode = optionCode;
    }

    /**
     * Each call builds a new helper from optionCode as it is now; the int is passed by value, so a
     * later setOptionCode does not reach a helper already returned.
     */
    public OptionCodeHelper getOptionCodeHelper() {
        OptionCodeHelper manager = new OptionCodeHelper(optionCode);
        return manager;
    }


    /**
     * The copy is built field by field rather than through super.clone(), so any new field must be
     * added here or the copy keeps its default. Enums, ints and the String courseList are
     * immutable, so assigning them is enough, but both objects end up sharing one
     * ProgressHistoryData.
     */
    @Override
    public WasherStatusData clone() {
        WasherStatusData lWasherStatusData = new WasherStatusData();
        lWasherStatusData.enableEnum = this.enableEnum;
        lWasherStatusData.powerEnum = this.powerEnum;
        lWasherStatusData.operationEnum = this.operationEnum;
        lWasherStatusData.progressEnum = this.progressEnum;
        lWasherStatusData.courseEnum = this.courseEnum;
        lWasherStatusData.timeLeft = this.timeLeft;
        lWasherStatusData.setTime = this.setTime;
        lWasherStatusData.errorEnum = this.errorEnum;
        lWasherStatusData.smartControlEnum = this.smartControlEnum;
        lWasherStatusData.optionCode = this.optionCode;

        lWasherStatusData.progressHistoryString = this.progressHistoryString;
        lWasherStatusData.operationProgress = this.operationProgress;
        lWasherStatusData.courseList = this.courseList;

        lWasherStatusData.setWrinklePreventEnum(getWrinklePreventEnum());
        lWasherStatusData.gasElecEnum = this.gasElecEnum;
        lWasherStatusData.ventEnum = this.ventEnum;

        return lWasherStatusData;
    }

    public ProgressHistoryData getProgressHistoryData() {
        return progressHistoryString;
    }

    public void setProgressHistoryData(ProgressHistoryData progressHistoryString) {
        this.progressHistoryString = progressHistoryString;
    }

    public void setOperationProgress(int operationProgress) {
        this.operationProgress = operationProgress;
    }

    public int getOperationProgress() {
        return operationProgress;
    }

    /**
     * Stores the list's toString() form; a null argument throws NullPointerException.
     */
    public void setCourseList(CourseListData courseList) {
        this.courseList = courseList.toString();
    }

    /**
     * Each call builds a fresh CourseListData from the stored string, so edits to the result stay
     * local until passed back through setCourseList.
     */
    public CourseListData getCourseList(){
        CourseListData ret = new CourseListData();
        ret.setCourseList(courseList);
        return ret;
    }

    public void setWrinklePreventEnum(OnOffEnum wrinklePreventEnum) {
        this.wrinklePreventEnum = wrinklePreventEnum;
    }

    public OnOffEnum getWrinklePreventEnum() {
        return wrinklePreventEnum;
    }

    public void setGasElecEnum(GasElecEnum gasElecEnum) {
        this.gasElecEnum = gasElecEnum;
    }

    public GasElecEnum getGasElecEnum() {
        return gasElecEnum;
    }

    public void setVentEnum(VentEnum ventEnum) {
        this.ventEnum = ventEnum;
    }

    public VentEnum getVentEnum() {
        return ventEnum;
    }

    /**
     * Each enum field is written as its simple type name, "=" and its value, so operationEnum
     * Start gives "OperationEnum=Start, ". The other fields use fixed labels, such as
     * "TimeLeft-30, ". Every part, including the last, ends in ", ".
     */
    @Override public String toString() {
        StringBuffer sb = new StringBuffer();
        addEnumStringBuffer(sb, this.enableEnum).append(", ");
        addEnumStringBuffer(sb, this.operationEnum).append(", ");
        addEnumStringBuffer(sb, this.progressEnum).append(", ");
        addEnumStringBuffer(sb, this.courseEnum).append(", ");
        addEnumStringBuffer(sb, this.errorEnum).append(", ");
        addEnumStringBuffer(sb, this.smartControlEnum).append(", ");
        addEnumStringBuffer(sb, this.wrinklePreventEnum).append(", ");
        addEnumStringBuffer(sb, this.gasElecEnum).append(", ");
        addEnumStringBuffer(sb, this.ventEnum).append(", ");

        sb.append("Power-");
        sb.append(this.powerEnum).append(", ");

        sb.append("WrinklePrevent-");
        sb.append(this.wrinklePreventEnum).append(", ");

        sb.append("TimeLeft-");
        sb.append(this.timeLeft).append(", ");

        sb.append("SetTime-");
        sb.append(this.setTime).append(", ");

        sb.append("OperationProgress-");
        sb.append(this.operationProgress).append(", ");

        sb.append("ProgressHistoryString-");
        sb.append(this.progressHistoryString).append(", ");

        return sb.toString();
    }
    /**
     * Calls getClass() on the value, so any null enum field makes toString throw
     * NullPointerException.
     */
    private StringBuffer addEnumStringBuffer(StringBuffer sb, Enum c) {
        sb.append(c.getClass().getSimpleName());
        sb.append("=");
        sb.append(c.toString());
        return sb;
    }
}
