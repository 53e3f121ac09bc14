/*
 * Keeps several code tables in one enum. Each group starts with a bare header constant, and the
 * members after it carry a value, a description and that header as their type. Every lookup scans
 * all constants and keeps only those whose type equals the given header, so the same value, such
 * as 1, can appear in many groups without clashing. Helpers turn a group into a
 * value-to-description or value-to-constant map, or search it by value, by description or by value
 * prefix.
 */
package com.ixtevik.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MarioEnum {


    /**
     * Group headers use the no-argument constructor, so their value, desc and type all stay null;
     * they serve only as the type key passed to the lookups.
     */
    SourceType,
    SourceType1(1,"PC后台", SourceType),
    SourceType2(2,"PC前台", SourceType),
    SourceType3(3,"Android", SourceType),
    SourceType4(4,"IOS", SourceType),
    SourceType5(5,"H5", SourceType),

    LogType,
    LogType1(1,"前台日志", LogType),
    LogType2(2,"后台日志", LogType),
    LogType3(3,"终端日志", LogType),

    CategoryType,
    CategoryType1(1,"登录退出", CategoryType),
    CategoryType2(2,"用户管理", CategoryType),
    CategoryType3(3,"角色管理", CategoryType),
    CategoryType4(4,"模块管理", CategoryType),
    CategoryType5(5,"字典管理", CategoryType),
    CategoryType6(6,"单位管理", CategoryType),
    CategoryType21(21,"站点管理", CategoryType),
    CategoryType22(22,"栏目管理", CategoryType),
    CategoryType23(23,"文章管理", CategoryType),
    CategoryType24(24,"会员管理", CategoryType),
    CategoryType25(25,"资讯管理", CategoryType),
    CategoryType26(26,"部落管理", CategoryType),
    CategoryType27(27,"图书管理", CategoryType),
    CategoryType28(28,"题库管理", CategoryType),
    CategoryType29(29,"公告管理", CategoryType),
    CategoryType51(51,"短信记录", CategoryType),

    FileType,
    FileType0(0,"other", FileType),
    FileType1(1,"titleImage", FileType),
    FileType2(2,"articleContentImage", FileType),
    FileType3(3,"ueditUploadImage", FileType),
    FileType4(4,"bookIocImage", FileType),
    FileType5(5,"bookFile", FileType),
    FileType6(6,"personImage", FileType),
    FileType7(7,"personVido", FileType),
    FileType8(8,"personLogo", FileType),
    FileType9(9,"party", FileType),
    FileType10(10,"bbs", FileType),

    //文章状态
    ARTICLE_TSTATUS,
    ARTICLE_TSTATUS1(1,"成品",ARTICLE_TSTATUS),
    ARTICLE_TSTATUS2(2,"草稿",ARTICLE_TSTATUS),
    ARTICLE_TSTATUS3(3,"撤稿",ARTICLE_TSTATUS),
    ARTICLE_TSTATUS4(4,"投稿",ARTICLE_TSTATUS),

    //字典分类
    DIC_TYPE,
    DIC_TYPE1(1,"BookType", DIC_TYPE),
    DIC_TYPE2(2,"LineType", DIC_TYPE),
    DIC_TYPE3(3,"TribalGroup", DIC_TYPE),
    DIC_TYPE4(4,"PartType", DIC_TYPE),

    //积分类型
    SCORE_TYPE,
    SCORE_TYPE_CHECKIN(1,"签到", SCORE_TYPE),
    SCORE_TYPE_CULTURALSQUARE(2,"文化广场投稿", SCORE_TYPE),
    SCORE_TYPE_STATION(3,"家园美投稿", SCORE_TYPE),
    SCORE_TYPE_TOPIC_ACTIVITY(4,"发起活动", SCORE_TYPE),
    SCORE_TYPE_JOIN_ANSWER(5,"参与答题", SCORE_TYPE),
    SCORE_TYPE_JOIN_VOTE(6,"参与投票", SCORE_TYPE),
    SCORE_TYPE_CONTINUOUS_CHECKIN(7,"连续签到7天", SCORE_TYPE),

    // 消息类型
    MESSAGE_TYPE,
    MESSAGE_TYPE_SYSTEM(1, "系统消息", MESSAGE_TYPE),
    MESSAGE_TYPE_LEAVE(2, "留言", MESSAGE_TYPE),

    CHECKMSG_TYPE,
    CHECKMSG_TYPE_STYLE(1, "style", CHECKMSG_TYPE),
    CHECKMSG_TYPE_BBS(2, "bbs", CHECKMSG_TYPE),
    CHECKMSG_TYPE_ARTICLE(3, "article", CHECKMSG_TYPE),

    // 公告类型
    ANNOUNCEMENT_TYPE,
    ANNOUNCEMENT_TYPE_ALL(0, "全体公告", ANNOUNCEMENT_TYPE),
    ANNOUNCEMENT_TYPE_SOME(1, "用户组公告", ANNOUNCEMENT_TYPE),

    // 审核结果类型
    CHECKMSG_RESULT_TYPE,
    CHECKMSG_RESULT_TYPE_OK(1, "ok", CHECKMSG_RESULT_TYPE),
    CHECKMSG_RESULT_TYPE_NO(0, "no", CHECKMSG_RESULT_TYPE),
    CHECKMSG_RESULT_TYPE_GIVEUP(-1, "giveup", CHECKMSG_RESULT_TYPE),
    ;

    /**
     * A boxed Integer for every member shown, and null on headers.
     */
    private Object value;
    private String desc;
    /**
     * The header this member belongs to; it is null on headers, so a header is never returned by
     * any lookup.
     */
    private MarioEnum type;

    MarioEnum() {
    }

    MarioEnum(Object value) {
        this.value = value;
    }

    MarioEnum(Object value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    MarioEnum(Object value, String desc, MarioEnum type) {
        this.value = value;
        this.desc = desc;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Parses the value's text, so calling this on a header, whose value is null, throws
     * NullPointerException.
     */
    public int getIntValue() {
        return Integer.parseInt(value.toString());
    }

    public String getStrValue() {
        return value.toString();
    }

    public MarioEnum getType() {
        return type;
    }

    /**
     * Values are distinct within each shown group, so no map entry is overwritten. Passing a
     * member rather than a header returns an empty map, since no constant has a member as its
     * type, and a null type throws at type.equals.
     */
    public static Map<Object, String> findEnumList(MarioEnum type) {
        EnumSet<MarioEnum> currEnumSet = EnumSet.allOf(MarioEnum.class);
        Map<Object, String> map = new HashMap<>();
        for (MarioEnum ts : currEnumSet) {
            if (type.equals(ts.getType())) {
                map.put(ts.getValue(), ts.getDesc());
            }
        }
        return map;
    }

    public static Map<Object, MarioEnum> findEnumListNew(MarioEnum type) {
        EnumSet<MarioEnum> currEnumSet = EnumSet.allOf(MarioEnum.class);
        Map<Object, MarioEnum> map = new HashMap<>();
        for (MarioEnum ts : currEnumSet) {
            if (type.equals(ts.getType())) {
                map.put(ts.getValue(), ts);
            }
        }
        return map;
    }

    public static String findEnumDescByValue(MarioEnum type, Object value){
        String desc = null;
        Map<Object, String> descMap = findEnumList(type);
        for(Object key : descMap.keySet()){
            // Both sides go through String.valueOf, so 2 and "2" both match key 2; for example,
            // (LogType, "2") yields LogType2's desc. When nothing matches, the result stays null.
            if(String.valueOf(key).equals(String.valueOf(value))) {
                desc = descMap.get(key);
            }
        }
        return desc;
    }

    /**
     * Only the argument has its spaces removed; member descs are compared as they stand. Each
     * type is searched in the order given, and the first match comes back.
     */
    public static MarioEnum findValueByEnumDescNew(Object desc, MarioEnum... type){
        // A null desc throws NullPointerException here.
        desc = desc.toString().replaceAll(" ", "");
        for (MarioEnum marioEnum : type) {
            Map<Object, MarioEnum> enumMap = findEnumListNew(marioEnum);
            for(Map.Entry<Object, MarioEnum> entry: enumMap.entrySet()){
                // Descs within each group are distinct, so the unordered HashMap walk cannot
                // change which member of one group matches.
                if(entry.getValue().getDesc().equals(desc)){
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Here spaces are stripped on both sides before comparing, and the matching value of the first
     * type that has one comes back as a string, or null.
     */
    public static String findValueByEnumDesc(Object desc, MarioEnum... type){
        desc = desc.toString().replaceAll(" ", "");
        for (MarioEnum marioEnum : type) {
            Map<Object, String> descMap = findEnumList(marioEnum);
            for(Object val : descMap.keySet()){
                if(descMap.get(val).replaceAll(" ", "").equals(String.valueOf(desc))) {
                    return val.toString();
                }
            }
        }
        return null;
    }

    public static String findEnumDescByValue(String type, Object value){
        String desc = null;
        // valueOf needs the exact constant name, such as "LogType"; any other name throws
        // IllegalArgumentException, and null throws NullPointerException.
        Map<Object, String> descMap = findEnumList(valueOf(type));
        for(Object key : descMap.keySet()){
            if(String.valueOf(key).equals(String.valueOf(value))) {
                desc = descMap.get(key);
            }
        }
        return desc;
    }

    public static MarioEnum findEnumByValue(MarioEnum type, Object value){
        EnumSet<MarioEnum> currEnumSet = EnumSet.allOf(MarioEnum.class);
        MarioEnum returnTs = null;
        for (MarioEnum ts : currEnumSet) {
            // The type test comes first, so headers, whose value is null, are ruled out before
            // toString is called on their value; a null value argument still throws.
            if (type.equals(ts.getType()) && ts.getValue().toString().equals(value.toString())) {
                returnTs = ts;
                break;
            }
        }
        return returnTs;
    }

    /**
     * Matches keys whose first index characters equal those of value. For example, (CategoryType,
     * "215", 2) compares the prefix "21" and returns CategoryType21's desc. With value "2", index
     * drops to 1, keys 2 and 21 to 29 all match, and the desc kept is whichever of them the
     * HashMap yields last. Returns "" when nothing matches.
     */
    public static String findEnumDescByLike(MarioEnum type, Object value, int index) {
        String desc = "";
        Map<Object, String> descMap = findEnumList(type);
        // Clamping keeps the substring on value in range; a negative index still makes substring
        // throw, and an index of 0 lets every key match.
        if(value.toString().length() < index){
            index = value.toString().length();
        }
        for (Object key : descMap.keySet()) {
            // keys shorter than the prefix length cannot match
            if (String.valueOf(key).length() >= index
                    && String.valueOf(key).substring(0, index).equals(String.valueOf(value).substring(0, index))) {
                desc = descMap.get(key);
            }
        }
        return desc;
    }

}
