package view.navigation.homefragment.shopmanager.cvs;

/**
 * A goods of the 海购 and presale zones, parsed by fastjson: a GoodsInfo with its prices, buyers
 * and presale time.
 */
public class Goods extends GoodsInfo {

    /**
     * Current price; the unit price of the running total.
     */
    private float xianjia;
    /**
     * Former price, shown struck through.
     */
    private String yuanjia;
    private String people;
    private String time;

    public float getXianjia() {
        return xianjia;
    }

    public void setXianjia(float xianjia) {
        this.xianjia = xianjia;
    }

    public String getYuanjia() {
        return yuanjia;
    }

    public void setYuanjia(String yuanjia) {
        this.yuanjia = yuanjia;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
