/*
 * Holds one goods record as parsed from the server list, with a getter and setter per field and a
 * toString that lists every field. The grid adapter reads the name, image, price, count, id and
 * shop fields to draw a tile and to build the add and remove requests.
 */
package view.navigation.homefragment.shopmanager.cvs;

public class GoodsInfo {

    /**
     * Goods id; the grid uses it as the key into the host's selectedGood map, sends it as "id" and
     * passes it as text to the detail screen.
     */
    private int id;
    private String name;
    /**
     * Unit price; shown after a ￥ sign by plain float concatenation, so 3 appears as ￥3.0, and
     * passed to the host with each count change.
     */
    private float price;
    /**
     * Starting count shown on a tile when the goods id has no selection entry; a record without
     * this value keeps the int default 0.
     */
    private int datanum;
    private String imgurl;
    private String inf;
    private String specs;
    /**
     * Sent as "shopkey" with every add and remove request, alongside shoptype.
     */
    private String shopkey;
    private int state;
    /**
     * Passed to the detail screen as the "shopname" extra.
     */
    private String shopname;
    private String validitytime;
    private String consumptiontime;
    private  String shoptype;
    /**
     * Sent under the request name "spec" by the add and remove buttons; the specs field is not the
     * one that goes out.
     */
    private String measure;
    private String setprice;
    private String distribution;

    private String p1;
    private String p2;

    private String sign;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getDatanum() {
        return datanum;
    }

    public void setDatanum(int datanum) {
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

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Used for logging; null fields print as the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "GoodsInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", datanum=" + datanum +
                ", imgurl='" + imgurl + '\'' +
                ", inf='" + inf + '\'' +
                ", specs='" + specs + '\'' +
                ", shopkey='" + shopkey + '\'' +
                ", state=" + state +
                ", shopname='" + shopname + '\'' +
                ", validitytime='" + validitytime + '\'' +
                ", consumptiontime='" + consumptiontime + '\'' +
                ", shoptype='" + shoptype + '\'' +
                ", measure='" + measure + '\'' +
                ", setprice='" + setprice + '\'' +
                ", distribution='" + distribution + '\'' +
                ", p1='" + p1 + '\'' +
                ", p2='" + p2 + '\'' +
                ", sign='" + sign + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
