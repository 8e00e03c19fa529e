/*
 * Holds the logged-in teacher's profile on top of the inherited result code, message and data
 * fields, so one parsed response carries both status and profile. Every field except id is kept as
 * text. The overloaded setters turn numbers into strings, or text into the int id, so a value
 * reads back the same way whichever parser filled it. Setters with two spellings write one field
 * each, so when both are called the later call wins.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * The teacher's profile. Four parsers fill it: the older ones read every key as text, the login
 * one reads id, age and corpcode as numbers and adds the token, so those setters come in both
 * forms, and corpname, headimageurl and net are each reached under two spellings.
 */
public class OwnerEntity extends ResultCodeBean {
    /**
     * This is the only numeric field. The text setter parses into it, and an id that is never set
     * reads as 0.
     */
    private int id;
    private String corpcode;
    private String corpname;
    private String headimageurl;
    private String net;
    private String age;
    private String idcard;
    private String sex;
    private String loginuser;
    private String teachremark;
    private String group;
    private String peopleremark;
    private String entrytime;
    private String recordstatus;
    private String status;
    private String lessiontime;
    private String createuser;
    private String phone;
    private String job;
    private String birthday;
    private String modifytime;
    private String modifyuser;
    private String certificatenumber;
    private String certificaterange;
    private String name;
    private String residence;
    private String certificateend;
    private String car;
    private String examcourse;
    private String certificatebegin;
    private String createtime;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Integer.parseInt accepts only an optional sign followed by decimal digits. For example,
     * "1024" gives 1024, while null, "abc" or "10.5" throw NumberFormatException back out to the
     * calling parser.
     */
    public void setId(String id) {
        this.id = Integer.parseInt(id);
    }

    public String getCorpcode() {
        return corpcode;
    }

    public void setCorpcode(String corpcode) {
        this.corpcode = corpcode;
    }

    /**
     * Turns the number into its decimal text, so 3201 becomes "3201" and getCorpcode returns a
     * String whichever setter ran.
     */
    public void setCorpcode(int corpcode) {
        this.corpcode = String.valueOf(corpcode);
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    /**
     * Alias of getCorpname. Both spellings read and write the same corpname field.
     */
    public String getCorpName() {
        return corpname;
    }

    public void setCorpName(String corpName) {
        this.corpname = corpName;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    /**
     * Second spelling over headimageurl. Setting through either name replaces whatever the other
     * name stored.
     */
    public String getHeaderImageUrl() {
        return headimageurl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headimageurl = headerImageUrl;
    }

    public void setNet(String net) {
        this.net = net;
    }

    /**
     * Writes the same net field as setNet. The field has no getter in this class.
     */
    public void setNetAddress(String netAddress) {
        this.net = netAddress;
    }

    /**
     * Age is kept as text so both parser kinds end in the same stored form.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * String.valueOf turns 35 into "35". A numeric age that is never set leaves the field null,
     * not "0".
     */
    public void setAge(int age) {
        this.age = String.valueOf(age);
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLoginuser(String loginuser) {
        this.loginuser = loginuser;
    }

    public void setTeachremark(String teachremark) {
        this.teachremark = teachremark;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setPeopleremark(String peopleremark) {
        this.peopleremark = peopleremark;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public void setRecordstatus(String recordstatus) {
        this.recordstatus = recordstatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLessiontime(String lessiontime) {
        this.lessiontime = lessiontime;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setModifyuser(String modifyuser) {
        this.modifyuser = modifyuser;
    }

    public void setCertificatenumber(String certificatenumber) {
        this.certificatenumber = certificatenumber;
    }

    public void setCertificaterange(String certificaterange) {
        this.certificaterange = certificaterange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setCertificateend(String certificateend) {
        this.certificateend = certificateend;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setExamcourse(String examcourse) {
        this.examcourse = examcourse;
    }

    public void setCertificatebegin(String certificatebegin) {
        this.certificatebegin = certificatebegin;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns null until setToken stores a value. No getter here fills in defaults.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
