package view.navigation.homefragment.shopmanager.cvs;

/**
 * A goods of the 海购 and presale zones, parsed by fastjson.
 */
public class Goods {

    private int id;
    private String name;
    private String imgurl;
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
    /**
     * 0 while a presale runs.
     */
    private int state;
    private String distribution;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    @Override
    public String toString() {
        return "Goods{id=" + id + ", name='" + name + "', xianjia=" + xianjia + ", state=" + state + '}';
    }
}
