/*
 * Groups the WeChat Pay app ID, merchant ID and API key as string constants.
 */
package presenter.wxpay;

public class Constants {
	public static final String APP_ID = "YOUR_WX_APP_ID";	//APPID
	public static final String MCH_ID = "YOUR_MCH_ID";			//商户号
	public static final String API_KEY = "*****";				//只有商户号和密匙是证书，其它的都可以明码传递
}
