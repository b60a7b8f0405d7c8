package alipay;

/**
 * Order numbers for a balance recharge (PayActivity), of the same form as PayPrice's.
 */
public class PayRecharge {

    public static String getOutTradeNo() {
        return PayPrice.getOutTradeNo();
    }
}
