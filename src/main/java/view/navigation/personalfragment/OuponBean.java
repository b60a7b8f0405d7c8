/*
 * Coupon record holding an id, a selection flag and string fields such as price, shop name and
 * time. Because it is Serializable, an instance can be put into an Intent or Bundle.
 */
package view.navigation.personalfragment;

import java.io.Serializable;

//优惠卷
public class OuponBean implements Serializable{

	public int id;
	/**
	 * Starts unselected; nothing in this class changes the flag, so callers set it directly.
	 */
	public boolean isSelect=false;

	public String desc1;
	public String price;
	public String num;
	public String time;
	public String phone;
	public String imgurl;
	public String type;
	public String shopname;
	public String money2;
	public String state;
	public String goodid;

	/**
	 * Only time, shopname and price have accessors; the other fields are read and written directly
	 * as public fields.
	 */
	public String getTime(){
		return time;
	}
	public void setTime(String time){
		this.time=time;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}




	/**
	 * Prints every field and quotes the string ones, so a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "OuponBean{" +
				"id=" + id +
				", isSelect=" + isSelect +
				", desc1='" + desc1 + '\'' +
				", price='" + price + '\'' +
				", num='" + num + '\'' +
				", time='" + time + '\'' +
				", phone='" + phone + '\'' +
				", imgurl='" + imgurl + '\'' +
				", type='" + type + '\'' +
				", shopname='" + shopname + '\'' +
				", money2='" + money2 + '\'' +
				", state='" + state + '\'' +
				", goodid='" + goodid + '\'' +
				'}';
	}
}
