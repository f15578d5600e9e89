/*
 * Carries one case's full detail as plain data: identity and admission fields, history text, a
 * long run of examination text fields, diagnosis and sign-off entries with their dates, a state
 * value and two attached lists. Each field is private and read or written only through its own
 * getter/setter pair, and no method computes, checks or converts anything, so a getter returns
 * exactly what was last set, or null if nothing was. Only the implicit no-argument constructor
 * exists, so a new instance starts with every field null. Setters are independent of each other,
 * so call order matters only when one field is set twice, and then the last call wins.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's structure. Adding,
 * removing, renaming or retyping any field changes that value, and serialized forms written from
 * the old shape will then fail to deserialize. The CaseFileList and CaseReviewList objects held in
 * the lists are written along with this object, so they must be serializable at runtime or writing
 * throws NotSerializableException.
 */
public class LargeCaseDetailEntity implements Serializable {

    /**
     * Boxed Long, so it can be null while unset, unlike a primitive that would default to zero.
     * UserLargeCaseEntity keeps caseId as a String, so moving a value between the two classes
     * needs an explicit parse or toString, and a non-numeric string cannot be parsed into this
     * field.
     */
    private Long    caseId;//疑难病人id
    /**
     * Any string is accepted; no fixed set of values is enforced here. The same property name
     * appears in UserLargeCaseEntity, so bean-based copying between the two classes pairs these
     * fields by name.
     */
    private String  ctype;//类型
    private String  cname;//病人名
    private String  csex;//性别
    /**
     * Age is kept as text, so no numeric range or unit is checked and values such as an empty
     * string or a non-number are stored as given.
     */
    private String  cage;//年龄
    private String  cisMarry;//婚姻
    private String  cnation;//民族
    private String  czhiye;//职业
    private String  caddress;//地址
    private String  cbirthPlace;//籍贯
    private String  cbedNo;//床位
    private String  czyNo;//住院号
    private String  clesion;//病种
    /**
     * This and the other date or time fields are plain strings with no parsing, so any format is
     * accepted, and sorting or comparing them is lexical rather than chronological unless every
     * writer uses one fixed, zero-padded layout.
     */
    private String  cruyuanDate;//入院日期
    private String  cjlDate;//建档日期
    private String  cbscsz;//出生时间
    private String  chuanzheUser;//医生
    private String  cdepId;//科室
    private String  cdepName;//科室名称
    private String  cpodId;//小组
    private String  czs;//主任
    private String  cxbs;//现病史
    //既往史
    private String  cjwsYbjkqk;//一般健康情况
    private String  cjwsCrbs;//传染病史
    private String  cjwsSswss;//手术外伤
    private String  cjwsYwgms;//药物过敏
    //现体检，血检，影像等信息
    private String  cxthgHxxt;
    private String  cxthgXuhxt;
    private String  cxthgXihxt;
    private String  cxthgGgjxt;
    private String  cxthgGrs;
    private String  cxthgJts;
    private String  cxthgSzxt;
    private String  cxthgXyxt;
    private String  cxthgMlxt;
    private String  cxthgSjxt1;
    private String  cxthgNfmxt;
    private String  cxthgYjhys;

    //体格检查
    private String  ctgjcSmtzT;//T
    private String  ctgjcSmtzC;//C
    private String  ctgjcSmtzP;//P
    /**
     * Shares the label "CF" with ctgjcSmtzCf2; they are two separate properties, so a value set
     * through one is never seen through the other.
     */
    private String  ctgjcSmtzCf1;//CF
    private String  ctgjcSmtzR;//R
    private String  ctgjcSmtzCf2;//CF
    private String  ctgjcSmtzBp;//BP
    /**
     * Shares its label with ctgjcYbqk2, yet the two are stored and read independently.
     */
    private String  ctgjcYbqk1;//一般情况
    private String  ctgjcPfnm;//皮肤粘膜
    private String  ctgjcQblbj;//全身表浅淋巴结
    private String  ctgjcTbqg;//头部
    private String  ctgjcJb;//颈部
    private String  ctgjcXb;//胸部
    private String  ctgjcXl;//肺
    private String  ctgjcRx;//乳腺
    /**
     * Carries the same label as ctgjcFb, and ctgjcSz1 and ctgjcSz3 also share a label, as do
     * ctgjcCz1, ctgjcCz3 and ctgjcPz. Each remains its own property, so code that fills or reads
     * one of these must name the exact field it means.
     */
    private String  ctgjcFei;//腹部
    private String  ctgjcSz1;//肝
    private String  ctgjcCz1;//脾
    private String  ctgjcKz1;//肾
    private String  ctgjcTz1;//直肠
    private String  ctgjcXz;//生殖器
    private String  ctgjcSz2;//胆
    private String  ctgjcCz2;//淋巴结
    /**
     * The four ctgjcKzy fields and the four ctgjcKzz fields repeat the same four labels, giving
     * two independent sets of four values.
     */
    private String  ctgjcKzy1;//肢体 左上
    private String  ctgjcKzy2;//肢体 左下
    private String  ctgjcKzy3;//肢体 右上
    private String  ctgjcKzy4;//肢体 右下
    private String  ctgjcKzz1;//肢体 左上
    private String  ctgjcKzz2;//肢体 左下
    private String  ctgjcKzz3;//肢体 右上
    private String  ctgjcKzz4;//肢体 右下
    private String  ctgjcTz2;//脊柱
    private String  ctgjcRdm;//肌肉
    private String  ctgjcZwxg;//神经
    private String  ctgjcFb;//腹部
    private String  ctgjcSz3;//肝
    private String  ctgjcCz3;//脾
    private String  ctgjcYbqk2;//一般情况
    private String  ctgjcGz;//肝脏
    private String  ctgjcPz;//脾
    private String  ctgjcSz;//双肾
    private String  ctgjcQt;//其他
    private String  ctgjcKz3;//负压
    private String  ctgjcTz3;//脊柱
    private String  ctgjcGzc;//肝掌
    private String  ctgjcWszq;//舞蹈症
    /**
     * Unlabelled field whose accessors are placed at the very end of the class, after the list
     * accessors; their position does not affect how the property behaves.
     */
    private String  ctgjcKz2;
    private String  ctgjcJz;//胫前
    private String  ctgjcShiz;//叩击痛
    private String  ctgjcSjxt2;//神经系
    private String  ctgjcZkqk;//肿块
    private String  ctgjcSysjc;//特殊检查 妇科
    //主诊医师，主控医师，诊断符合
    private String  cblzy;//病理检查
    private String  ccbzd;//初步诊断
    private String  cysqm1;//副主任
    /**
     * Stored independently of cysqm1, as cysqm2Date is of cysqm2; nothing here requires a name and
     * its date to be set together, so either can be null while the other holds a value.
     */
    private String  cysqm1Date;//下面的时间
    private String  cryzd;//入院诊断
    private String  cysqm2;//主任
    private String  cysqm2Date;
    /**
     * No values are defined or checked here; UserLargeCaseEntity has a field of the same name and
     * type, which lets the value pass between the two by name.
     */
    private String  cstate;

    /**
     * Every getter in the class returns the field directly, so any field not yet set comes back as
     * null, and callers that format or compare values must handle null.
     */
    public Long getCaseId() {
        return caseId;
    }

    /**
     * Accepts null and stores it, which returns the field to its unset state.
     */
    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCsex() {
        return csex;
    }

    public void setCsex(String csex) {
        this.csex = csex;
    }

    public String getCage() {
        return cage;
    }

    public void setCage(String cage) {
        this.cage = cage;
    }

    public String getCisMarry() {
        return cisMarry;
    }

    public void setCisMarry(String cisMarry) {
        this.cisMarry = cisMarry;
    }

    public String getCnation() {
        return cnation;
    }

    public void setCnation(String cnation) {
        this.cnation = cnation;
    }

    public String getCzhiye() {
        return czhiye;
    }

    public void setCzhiye(String czhiye) {
        this.czhiye = czhiye;
    }

    public String getCaddress() {
        return caddress;
    }

    public void setCaddress(String caddress) {
        this.caddress = caddress;
    }

    public String getCbirthPlace() {
        return cbirthPlace;
    }

    public void setCbirthPlace(String cbirthPlace) {
        this.cbirthPlace = cbirthPlace;
    }

    public String getCbedNo() {
        return cbedNo;
    }

    public void setCbedNo(String cbedNo) {
        this.cbedNo = cbedNo;
    }

    public String getCzyNo() {
        return czyNo;
    }

    public void setCzyNo(String czyNo) {
        this.czyNo = czyNo;
    }

    public String getClesion() {
        return clesion;
    }

    public void setClesion(String clesion) {
        this.clesion = clesion;
    }

    public String getCruyuanDate() {
        return cruyuanDate;
    }

    public void setCruyuanDate(String cruyuanDate) {
        this.cruyuanDate = cruyuanDate;
    }

    public String getCjlDate() {
        return cjlDate;
    }

    public void setCjlDate(String cjlDate) {
        this.cjlDate = cjlDate;
    }

    public String getCbscsz() {
        return cbscsz;
    }

    public void setCbscsz(String cbscsz) {
        this.cbscsz = cbscsz;
    }

    public String getChuanzheUser() {
        return chuanzheUser;
    }

    public void setChuanzheUser(String chuanzheUser) {
        this.chuanzheUser = chuanzheUser;
    }

    public String getCdepId() {
        return cdepId;
    }

    public void setCdepId(String cdepId) {
        this.cdepId = cdepId;
    }

    public String getCdepName() {
        return cdepName;
    }

    public void setCdepName(String cdepName) {
        this.cdepName = cdepName;
    }

    public String getCpodId() {
        return cpodId;
    }

    public void setCpodId(String cpodId) {
        this.cpodId = cpodId;
    }

    /**
     * Declared among the accessors rather than with the other fields, which has no effect on
     * behaviour. Under JavaBeans naming the property is "createUserNmae", exactly as spelled, so
     * renaming the getter or setter changes the name any name-based mapping, serializer or
     * template sees.
     */
    private String createUserNmae;//创建人

    public String getCreateUserNmae() {
        return createUserNmae;
    }

    public void setCreateUserNmae(String createUserNmae) {
        this.createUserNmae = createUserNmae;
    }

    /**
     * Simple pass-through accessors like these apply to czs and cxbs: the value stored is the
     * value returned, with no trimming, so leading or trailing spaces survive.
     */
    public String getCzs() {
        return czs;
    }

    public void setCzs(String czs) {
        this.czs = czs;
    }

    public String getCxbs() {
        return cxbs;
    }

    public void setCxbs(String cxbs) {
        this.cxbs = cxbs;
    }

    public String getCjwsYbjkqk() {
        return cjwsYbjkqk;
    }

    public void setCjwsYbjkqk(String cjwsYbjkqk) {
        this.cjwsYbjkqk = cjwsYbjkqk;
    }

    public String getCjwsCrbs() {
        return cjwsCrbs;
    }

    public void setCjwsCrbs(String cjwsCrbs) {
        this.cjwsCrbs = cjwsCrbs;
    }

    public String getCjwsSswss() {
        return cjwsSswss;
    }

    public void setCjwsSswss(String cjwsSswss) {
        this.cjwsSswss = cjwsSswss;
    }

    public String getCjwsYwgms() {
        return cjwsYwgms;
    }

    public void setCjwsYwgms(String cjwsYwgms) {
        this.cjwsYwgms = cjwsYwgms;
    }

    /**
     * The accessors for the unlabelled group follow from here; each pair touches only its own
     * field, so they can be reordered or removed one at a time without affecting the others.
     */
    public String getCxthgHxxt() {
        return cxthgHxxt;
    }

    public void setCxthgHxxt(String cxthgHxxt) {
        this.cxthgHxxt = cxthgHxxt;
    }

    public String getCxthgXuhxt() {
        return cxthgXuhxt;
    }

    public void setCxthgXuhxt(String cxthgXuhxt) {
        this.cxthgXuhxt = cxthgXuhxt;
    }

    public String getCxthgXihxt() {
        return cxthgXihxt;
    }

    public void setCxthgXihxt(String cxthgXihxt) {
        this.cxthgXihxt = cxthgXihxt;
    }

    public String getCxthgMlxt() {
        return cxthgMlxt;
    }

    public void setCxthgMlxt(String cxthgMlxt) {
        this.cxthgMlxt = cxthgMlxt;
    }

    public String getCxthgXyxt() {
        return cxthgXyxt;
    }

    public void setCxthgXyxt(String cxthgXyxt) {
        this.cxthgXyxt = cxthgXyxt;
    }

    public String getCxthgNfmxt() {
        return cxthgNfmxt;
    }

    public void setCxthgNfmxt(String cxthgNfmxt) {
        this.cxthgNfmxt = cxthgNfmxt;
    }

    public String getCxthgSjxt1() {
        return cxthgSjxt1;
    }

    public void setCxthgSjxt1(String cxthgSjxt1) {
        this.cxthgSjxt1 = cxthgSjxt1;
    }

    public String getCxthgSzxt() {
        return cxthgSzxt;
    }

    public void setCxthgSzxt(String cxthgSzxt) {
        this.cxthgSzxt = cxthgSzxt;
    }

    public String getCxthgGgjxt() {
        return cxthgGgjxt;
    }

    public void setCxthgGgjxt(String cxthgGgjxt) {
        this.cxthgGgjxt = cxthgGgjxt;
    }

    public String getCxthgGrs() {
        return cxthgGrs;
    }

    public void setCxthgGrs(String cxthgGrs) {
        this.cxthgGrs = cxthgGrs;
    }

    public String getCxthgYjhys() {
        return cxthgYjhys;
    }

    public void setCxthgYjhys(String cxthgYjhys) {
        this.cxthgYjhys = cxthgYjhys;
    }

    public String getCxthgJts() {
        return cxthgJts;
    }

    public void setCxthgJts(String cxthgJts) {
        this.cxthgJts = cxthgJts;
    }

    /**
     * The vital-sign accessors start here; values such as temperature or blood pressure are kept
     * as text, so units and formats come from whatever the writer supplies.
     */
    public String getCtgjcSmtzT() {
        return ctgjcSmtzT;
    }

    public void setCtgjcSmtzT(String ctgjcSmtzT) {
        this.ctgjcSmtzT = ctgjcSmtzT;
    }

    public String getCtgjcSmtzC() {
        return ctgjcSmtzC;
    }

    public void setCtgjcSmtzC(String ctgjcSmtzC) {
        this.ctgjcSmtzC = ctgjcSmtzC;
    }

    public String getCtgjcSmtzP() {
        return ctgjcSmtzP;
    }

    public void setCtgjcSmtzP(String ctgjcSmtzP) {
        this.ctgjcSmtzP = ctgjcSmtzP;
    }

    public String getCtgjcSmtzCf1() {
        return ctgjcSmtzCf1;
    }

    public void setCtgjcSmtzCf1(String ctgjcSmtzCf1) {
        this.ctgjcSmtzCf1 = ctgjcSmtzCf1;
    }

    public String getCtgjcSmtzR() {
        return ctgjcSmtzR;
    }

    public void setCtgjcSmtzR(String ctgjcSmtzR) {
        this.ctgjcSmtzR = ctgjcSmtzR;
    }

    public String getCtgjcSmtzCf2() {
        return ctgjcSmtzCf2;
    }

    public void setCtgjcSmtzCf2(String ctgjcSmtzCf2) {
        this.ctgjcSmtzCf2 = ctgjcSmtzCf2;
    }

    public String getCtgjcSmtzBp() {
        return ctgjcSmtzBp;
    }

    public void setCtgjcSmtzBp(String ctgjcSmtzBp) {
        this.ctgjcSmtzBp = ctgjcSmtzBp;
    }

    public String getCtgjcYbqk1() {
        return ctgjcYbqk1;
    }

    public void setCtgjcYbqk1(String ctgjcYbqk1) {
        this.ctgjcYbqk1 = ctgjcYbqk1;
    }

    public String getCtgjcPfnm() {
        return ctgjcPfnm;
    }

    public void setCtgjcPfnm(String ctgjcPfnm) {
        this.ctgjcPfnm = ctgjcPfnm;
    }

    public String getCtgjcQblbj() {
        return ctgjcQblbj;
    }

    public void setCtgjcQblbj(String ctgjcQblbj) {
        this.ctgjcQblbj = ctgjcQblbj;
    }

    public String getCtgjcTbqg() {
        return ctgjcTbqg;
    }

    public void setCtgjcTbqg(String ctgjcTbqg) {
        this.ctgjcTbqg = ctgjcTbqg;
    }

    public String getCtgjcJb() {
        return ctgjcJb;
    }

    public void setCtgjcJb(String ctgjcJb) {
        this.ctgjcJb = ctgjcJb;
    }

    public String getCtgjcXb() {
        return ctgjcXb;
    }

    public void setCtgjcXb(String ctgjcXb) {
        this.ctgjcXb = ctgjcXb;
    }

    public String getCtgjcXl() {
        return ctgjcXl;
    }

    public void setCtgjcXl(String ctgjcXl) {
        this.ctgjcXl = ctgjcXl;
    }

    public String getCtgjcRx() {
        return ctgjcRx;
    }

    public void setCtgjcRx(String ctgjcRx) {
        this.ctgjcRx = ctgjcRx;
    }

    public String getCtgjcFei() {
        return ctgjcFei;
    }

    public void setCtgjcFei(String ctgjcFei) {
        this.ctgjcFei = ctgjcFei;
    }

    public String getCtgjcSz1() {
        return ctgjcSz1;
    }

    public void setCtgjcSz1(String ctgjcSz1) {
        this.ctgjcSz1 = ctgjcSz1;
    }

    public String getCtgjcCz1() {
        return ctgjcCz1;
    }

    public void setCtgjcCz1(String ctgjcCz1) {
        this.ctgjcCz1 = ctgjcCz1;
    }

    public String getCtgjcKz1() {
        return ctgjcKz1;
    }

    public void setCtgjcKz1(String ctgjcKz1) {
        this.ctgjcKz1 = ctgjcKz1;
    }

    public String getCtgjcTz1() {
        return ctgjcTz1;
    }

    public void setCtgjcTz1(String ctgjcTz1) {
        this.ctgjcTz1 = ctgjcTz1;
    }

    public String getCtgjcXz() {
        return ctgjcXz;
    }

    public void setCtgjcXz(String ctgjcXz) {
        this.ctgjcXz = ctgjcXz;
    }

    public String getCtgjcSz2() {
        return ctgjcSz2;
    }

    public void setCtgjcSz2(String ctgjcSz2) {
        this.ctgjcSz2 = ctgjcSz2;
    }

    public String getCtgjcCz2() {
        return ctgjcCz2;
    }

    public void setCtgjcCz2(String ctgjcCz2) {
        this.ctgjcCz2 = ctgjcCz2;
    }

    public String getCtgjcKzy1() {
        return ctgjcKzy1;
    }

    public void setCtgjcKzy1(String ctgjcKzy1) {
        this.ctgjcKzy1 = ctgjcKzy1;
    }

    public String getCtgjcKzy2() {
        return ctgjcKzy2;
    }

    public void setCtgjcKzy2(String ctgjcKzy2) {
        this.ctgjcKzy2 = ctgjcKzy2;
    }

    public String getCtgjcKzy3() {
        return ctgjcKzy3;
    }

    public void setCtgjcKzy3(String ctgjcKzy3) {
        this.ctgjcKzy3 = ctgjcKzy3;
    }

    public String getCtgjcKzy4() {
        return ctgjcKzy4;
    }

    public void setCtgjcKzy4(String ctgjcKzy4) {
        this.ctgjcKzy4 = ctgjcKzy4;
    }

    public String getCtgjcKzz1() {
        return ctgjcKzz1;
    }

    public void setCtgjcKzz1(String ctgjcKzz1) {
        this.ctgjcKzz1 = ctgjcKzz1;
    }

    public String getCtgjcKzz2() {
        return ctgjcKzz2;
    }

    public void setCtgjcKzz2(String ctgjcKzz2) {
        this.ctgjcKzz2 = ctgjcKzz2;
    }

    public String getCtgjcKzz3() {
        return ctgjcKzz3;
    }

    public void setCtgjcKzz3(String ctgjcKzz3) {
        this.ctgjcKzz3 = ctgjcKzz3;
    }

    public String getCtgjcKzz4() {
        return ctgjcKzz4;
    }

    public void setCtgjcKzz4(String ctgjcKzz4) {
        this.ctgjcKzz4 = ctgjcKzz4;
    }

    public String getCtgjcTz2() {
        return ctgjcTz2;
    }

    public void setCtgjcTz2(String ctgjcTz2) {
        this.ctgjcTz2 = ctgjcTz2;
    }

    public String getCtgjcRdm() {
        return ctgjcRdm;
    }

    public void setCtgjcRdm(String ctgjcRdm) {
        this.ctgjcRdm = ctgjcRdm;
    }

    public String getCtgjcZwxg() {
        return ctgjcZwxg;
    }

    public void setCtgjcZwxg(String ctgjcZwxg) {
        this.ctgjcZwxg = ctgjcZwxg;
    }

    public String getCtgjcFb() {
        return ctgjcFb;
    }

    public void setCtgjcFb(String ctgjcFb) {
        this.ctgjcFb = ctgjcFb;
    }

    public String getCtgjcSz3() {
        return ctgjcSz3;
    }

    public void setCtgjcSz3(String ctgjcSz3) {
        this.ctgjcSz3 = ctgjcSz3;
    }

    public String getCtgjcCz3() {
        return ctgjcCz3;
    }

    public void setCtgjcCz3(String ctgjcCz3) {
        this.ctgjcCz3 = ctgjcCz3;
    }

    public String getCtgjcYbqk2() {
        return ctgjcYbqk2;
    }

    public void setCtgjcYbqk2(String ctgjcYbqk2) {
        this.ctgjcYbqk2 = ctgjcYbqk2;
    }

    public String getCtgjcGz() {
        return ctgjcGz;
    }

    public void setCtgjcGz(String ctgjcGz) {
        this.ctgjcGz = ctgjcGz;
    }

    public String getCtgjcPz() {
        return ctgjcPz;
    }

    public void setCtgjcPz(String ctgjcPz) {
        this.ctgjcPz = ctgjcPz;
    }

    public String getCtgjcSz() {
        return ctgjcSz;
    }

    public void setCtgjcSz(String ctgjcSz) {
        this.ctgjcSz = ctgjcSz;
    }

    public String getCtgjcQt() {
        return ctgjcQt;
    }

    public void setCtgjcQt(String ctgjcQt) {
        this.ctgjcQt = ctgjcQt;
    }

    public String getCtgjcKz3() {
        return ctgjcKz3;
    }

    public void setCtgjcKz3(String ctgjcKz3) {
        this.ctgjcKz3 = ctgjcKz3;
    }

    public String getCtgjcTz3() {
        return ctgjcTz3;
    }

    public void setCtgjcTz3(String ctgjcTz3) {
        this.ctgjcTz3 = ctgjcTz3;
    }

    public String getCtgjcGzc() {
        return ctgjcGzc;
    }

    public void setCtgjcGzc(String ctgjcGzc) {
        this.ctgjcGzc = ctgjcGzc;
    }

    public String getCtgjcWszq() {
        return ctgjcWszq;
    }

    public void setCtgjcWszq(String ctgjcWszq) {
        this.ctgjcWszq = ctgjcWszq;
    }

    public String getCtgjcJz() {
        return ctgjcJz;
    }

    public void setCtgjcJz(String ctgjcJz) {
        this.ctgjcJz = ctgjcJz;
    }

    public String getCtgjcShiz() {
        return ctgjcShiz;
    }

    public void setCtgjcShiz(String ctgjcShiz) {
        this.ctgjcShiz = ctgjcShiz;
    }

    public String getCtgjcSjxt2() {
        return ctgjcSjxt2;
    }

    public void setCtgjcSjxt2(String ctgjcSjxt2) {
        this.ctgjcSjxt2 = ctgjcSjxt2;
    }

    public String getCtgjcZkqk() {
        return ctgjcZkqk;
    }

    public void setCtgjcZkqk(String ctgjcZkqk) {
        this.ctgjcZkqk = ctgjcZkqk;
    }

    public String getCtgjcSysjc() {
        return ctgjcSysjc;
    }

    public void setCtgjcSysjc(String ctgjcSysjc) {
        this.ctgjcSysjc = ctgjcSysjc;
    }

    /**
     * From here the diagnosis and sign-off accessors follow; none of them checks that a diagnosis
     * is present before a signature is set.
     */
    public String getCblzy() {
        return cblzy;
    }

    public void setCblzy(String cblzy) {
        this.cblzy = cblzy;
    }

    public String getCcbzd() {
        return ccbzd;
    }

    public void setCcbzd(String ccbzd) {
        this.ccbzd = ccbzd;
    }

    public String getCysqm1() {
        return cysqm1;
    }

    public void setCysqm1(String cysqm1) {
        this.cysqm1 = cysqm1;
    }

    public String getCysqm1Date() {
        return cysqm1Date;
    }

    public void setCysqm1Date(String cysqm1Date) {
        this.cysqm1Date = cysqm1Date;
    }

    public String getCryzd() {
        return cryzd;
    }

    public void setCryzd(String cryzd) {
        this.cryzd = cryzd;
    }

    public String getCysqm2() {
        return cysqm2;
    }

    public void setCysqm2(String cysqm2) {
        this.cysqm2 = cysqm2;
    }

    public String getCysqm2Date() {
        return cysqm2Date;
    }

    public void setCysqm2Date(String cysqm2Date) {
        this.cysqm2Date = cysqm2Date;
    }

    /**
     * Returns the state text unchanged; callers decide what each value means, since no checks or
     * transitions exist here.
     */
    public String getCstate() {
        return cstate;
    }

    public void setCstate(String cstate) {
        this.cstate = cstate;
    }

    /**
     * Both list fields start as null rather than empty lists, so callers must null-check before
     * iterating or calling size().
     */
    private List<CaseFileList> fileList;//文件信息
    private List<CaseReviewList> review;//阅片信息

    /**
     * Returns the stored list reference itself, so adding to or removing from the returned list
     * changes this object's contents.
     */
    public List<CaseFileList> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list appear here too; passing null clears the field.
     */
    public void setFileList(List<CaseFileList> fileList) {
        this.fileList = fileList;
    }

    /**
     * The property name derived from this getter is "review", not "reviewList", which is the name
     * any name-based mapping will use.
     */
    public List<CaseReviewList> getReview() {
        return review;
    }

    public void setReview(List<CaseReviewList> review) {
        this.review = review;
    }

    /**
     * Like the other getters, returns null until setCtgjcKz2 has been called.
     */
    public String getCtgjcKz2() {
        return ctgjcKz2;
    }

    public void setCtgjcKz2(String ctgjcKz2) {
        this.ctgjcKz2 = ctgjcKz2;
    }
}
