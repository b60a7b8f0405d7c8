/*
 * Serializable holder for one goods record: public String fields with matching getter and setter
 * pairs, so values can be set directly or through accessors. Being Serializable lets the object
 * travel in Intent extras. No method does more than read or write one field, apart from toString,
 * which joins most fields into one string for logging. specs is the only field given a starting
 * value.
 */
package view.navigation.homefragment.shopmanager;

import java.io.Serializable;

public class CVS_Goods_Bean implements Serializable {
    public String id;
    public String name;
    public String info;
    public String price;
    public String datanum;
    public String imgurl;
    public String inf;
    public String ukey;
    /**
     * Starts as an empty string, so reading specs on a fresh object gives "" rather than null;
     * every other field starts null.
     */
    public String specs = "";

    public String state;
    public String shopname;
    public String validitytime;
    public String consumptiontime;
    public String shoptype;

    /**
     * The yuanjia, xianjia, people and time accessors sit above their field declarations but read
     * and write those same public fields.
     */
    public String getYuanjia() {
        return yuanjia;
    }

    public void setYuanjia(String yuanjia) {
        this.yuanjia = yuanjia;
    }

    public String getXianjia() {
        return xianjia;
    }

    public void setXianjia(String xianjia) {
        this.xianjia = xianjia;
    }

    public String yuanjia;
    public String xianjia;

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String people;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Kept as a free-form String; nothing in this class parses or formats it.
     */
    public String time;
    public String measure;
    public String type;
    public String size;
    public String shopkey;
    public String one;
    public String setprice;//起送价
    public String distribution;//配送费

    public String p1;
    public String p2;
    public String sign;

    /**
     * setSpecs accepts null, which replaces the empty default.
     */
    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDatanum() {
        return datanum;
    }

    public void setDatanum(String datanum) {
        this.datanum = datanum;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getInf() {
        return inf;
    }

    public void setInf(String inf) {
        this.inf = inf;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getValiditytime() {
        return validitytime;
    }

    public void setValiditytime(String validitytime) {
        this.validitytime = validitytime;
    }

    public String getConsumptiontime() {
        return consumptiontime;
    }

    public void setConsumptiontime(String consumptiontime) {
        this.consumptiontime = consumptiontime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getSetprice() {
        return setprice;
    }

    public void setSetprice(String setprice) {
        this.setprice = setprice;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Lists every field except yuanjia, xianjia, people and time, so those four never appear in
     * the output. Each value is wrapped in quotes, and a null prints as null.
     */
    @Override
    public String toString() {
        return "CVS_Goods_Bean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", price='" + price + '\'' +
                ", datanum='" + datanum + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", inf='" + inf + '\'' +
                ", ukey='" + ukey + '\'' +
                ", specs='" + specs + '\'' +
                ", state='" + state + '\'' +
                ", shopname='" + shopname + '\'' +
                ", validitytime='" + validitytime + '\'' +
                ", consumptiontime='" + consumptiontime + '\'' +
                ", shoptype='" + shoptype + '\'' +
                ", measure='" + measure + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                ", shopkey='" + shopkey + '\'' +
                ", one='" + one + '\'' +
                ", setprice='" + setprice + '\'' +
                ", distribution='" + distribution + '\'' +
                ", p1='" + p1 + '\'' +
                ", p2='" + p2 + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
